/*
 * Empty page whose view is inflated from fragment_home by the layout-taking Fragment constructor.
 */
package com.app.ktk.fragment;

import androidx.fragment.app.Fragment;

import com.app.ktk.R;

/**
 * The home tab's page.
 */
public class HomeFragment extends Fragment
{

    public HomeFragment()
    {
        super(R.layout.fragment_home);
    }
}
