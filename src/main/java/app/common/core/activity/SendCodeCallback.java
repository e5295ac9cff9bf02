/*
 * Turns the send-code answer into a toast and, on success, moves focus to the code field.
 */
package app.common.core.activity;

import app.common.core.callback.ResponseCallback;
import app.common.core.ui.ToastUtils;
import app.common.core.util.common.AppUtils;

import com.app.ktk.activity.LoginActivity;
import com.google.gson.JsonObject;

/**
 * Answer of the code request: success focuses the code field; the countdown keeps running either
 * way.
 */
public class SendCodeCallback implements ResponseCallback
{

    public final LoginActivity activity;

    public SendCodeCallback(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject res)
    {
        // Any answer that parses arrives here, so the result member decides; a failed one still
        // shows the server's message.
        if (AppUtils.isSuccess(res))
        {
            activity.safeCodeEdit.requestFocus();
        }
        // 1500 is not above 2000, so ToastUtils.show picks LENGTH_SHORT.
        new ToastUtils(activity.getApplicationContext()).show(AppUtils.getString(res, "resume"), 1500);
    }

    @Override
    public void onError(Throwable throwable)
    {
        // Only network or parse failures reach here.
        new ToastUtils(activity.getApplicationContext()).show("验证码发送失败，请稍后再试", 1500);
    }
}
