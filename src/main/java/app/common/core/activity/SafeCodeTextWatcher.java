/*
 * TextWatcher that recolours a field's underline from whether its text is empty, with colorLine
 * shared by PhoneTextWatcher.
 */
package app.common.core.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.app.ktk.R;
import com.app.ktk.activity.LoginActivity;

/**
 * Colours the code line while the code field has text.
 */
public class SafeCodeTextWatcher implements TextWatcher
{

    public final LoginActivity activity;

    public SafeCodeTextWatcher(LoginActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged does anything; the other two callbacks are required by TextWatcher and
     * left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        colorLine(activity.safeCodeLine, s.length() > 0);
    }

    /**
     * baseColor for a field with text, else the plain line colour.
     */
    public void colorLine(View line, boolean filled)
    {
        // Called on every edit, so the colour flips back to the plain one as soon as the field is
        // emptied.
        line.setBackgroundColor(activity.getResources().getColor(filled ? R.color.baseColor : R.color.baseTextColor_gray));
    }
}
