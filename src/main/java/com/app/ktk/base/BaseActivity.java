package com.app.ktk.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.common.core.prefs.PrefsUtils;
import g.a.a.c_2;

/**
 * Base of every screen: hands the app's Context to PrefsUtils and keeps a screen with m handlers
 * registered on the bus while it lives.
 */
public class BaseActivity extends AppCompatActivity
{

    public Context context;

    /**
     * Whether the screen is opened from another one rather than being a top-level page.
     */
    public boolean isSubPage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        PrefsUtils.getInstance().init(this);
        if (c_2.subscriberInfo(getClass()) != null)
        {
            c_2.b().register(this);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (c_2.b().bus.isRegistered(this))
        {
            c_2.b().unregister(this);
        }
    }
}
