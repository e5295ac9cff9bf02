/*
 * Empty page whose view is inflated from fragment_my by the layout-taking Fragment constructor.
 */
package com.app.ktk.fragment;

import androidx.fragment.app.Fragment;

import com.app.ktk.R;

/**
 * The my tab's page.
 */
public class MyFragment extends Fragment
{

    public MyFragment()
    {
        super(R.layout.fragment_my);
    }
}
