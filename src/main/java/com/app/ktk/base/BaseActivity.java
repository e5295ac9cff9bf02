/*
 * Sets context and starts PrefsUtils for every screen, then registers the screen on the default
 * EventBus only if its class has a public Subscribe method; onDestroy undoes that registration.
 */
package com.app.ktk.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;

import app.common.core.prefs.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every screen: hands the app's Context to PrefsUtils and keeps a screen with Subscribe
 * handlers registered on the bus while it lives.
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
        // Runs right after super.onCreate, so subclass code after its own super call may use
        // PrefsUtils straight away.
        PrefsUtils.getInstance().init(this);
        // EventBus refuses to register a class without handlers.
        for (Method method : getClass().getMethods())
        {
            if (method.isAnnotationPresent(Subscribe.class))
            {
                EventBus.getDefault().register(this);
                // One Subscribe method is enough; EventBus throws when the same object registers
                // twice.
                return;
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Checked first because screens without handlers were never registered.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }
}
