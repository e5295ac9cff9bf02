/*
 * Empty page whose view is inflated from fragment_live by the layout-taking Fragment constructor.
 */
package com.app.ktk.fragment;

import androidx.fragment.app.Fragment;

import com.app.ktk.R;

/**
 * The live tab's page.
 */
public class LiveFragment extends Fragment
{

    public LiveFragment()
    {
        super(R.layout.fragment_live);
    }
}
