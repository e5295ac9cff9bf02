/*
 * Wraps Toast for short messages and keeps at most one loading dialog in a static field, so
 * showLoading and dismiss may be called on different instances.
 */
package app.common.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import b.i.g.h_2;

/**
 * Short messages as toasts, and one loading text in a dialog that any instance can close.
 */
public class ToastUtils
{

    /**
     * The loading shown last, shared so that another instance can dismiss it.
     */
    private static Dialog loading;

    public final Context context;

    public ToastUtils(Context context)
    {
        this.context = context;
    }

    /**
     * The mode is MODEL_ADDTO_DIALOG, the only one: showLoading puts its text in a dialog.
     */
    public ToastUtils(Context context, h_2.e_2 mode)
    {
        this(context);
    }

    public void show(String text, int durationMillis)
    {
        // Toast has only two lengths; above 2000 gets LENGTH_LONG, so 1500 gives LENGTH_SHORT and
        // 3000 gives LENGTH_LONG.
        Toast.makeText(context, text, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showSuccess(String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String text)
    {
        // Closing the previous loading first keeps only one on screen.
        dismiss();
        TextView message = new TextView(context);
        message.setText(text);
        message.setPadding(48, 48, 48, 48);
        loading = new Dialog(context);
        loading.setContentView(message);
        // The back key can't close it; only dismiss does.
        loading.setCancelable(false);
        loading.show();
    }

    public void dismiss()
    {
        if (loading != null && loading.isShowing())
        {
            loading.dismiss();
        }
        // Cleared even when it was already hidden, so a later dismiss does nothing.
        loading = null;
    }
}
