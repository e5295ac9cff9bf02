/*
 * Dismisses the activity's registerDialog when its cancel button is tapped; nothing else changes
 * and no request is sent.
 */
package app.common.core.activity;

import android.view.View;

import com.app.ktk.activity.LoginActivity;

/**
 * Closes the registration dialog.
 */
public class CancelClickListener implements View.OnClickListener
{

    public final LoginActivity activity;

    public CancelClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.registerDialog.dismiss();
    }
}
