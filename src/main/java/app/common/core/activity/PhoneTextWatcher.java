/*
 * Reuses SafeCodeTextWatcher's empty callbacks and colorLine but, by overriding afterTextChanged,
 * drives the phone line and clear button instead of the code line.
 */
package app.common.core.activity;

import android.text.Editable;
import android.view.View;

import com.app.ktk.activity.LoginActivity;

/**
 * Shows the clear button and colours the phone line while the phone field has text.
 */
public class PhoneTextWatcher extends SafeCodeTextWatcher
{

    public PhoneTextWatcher(LoginActivity activity)
    {
        super(activity);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Empty text, as after the clear button, hides the button with GONE so it takes no space.
        activity.clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        colorLine(activity.phoneLine, s.length() > 0);
    }
}
