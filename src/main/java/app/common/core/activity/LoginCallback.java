/*
 * Adapts a ResponseCallback to LoginActivity.handleLoginResult, so login and quick registration
 * share one result path.
 */
package app.common.core.activity;

import app.common.core.callback.ResponseCallback;

import com.app.ktk.activity.LoginActivity;
import com.google.gson.JsonObject;

/**
 * Hands the answer of a login or registration to LoginActivity.handleLoginResult; an error hands
 * null.
 */
public class LoginCallback implements ResponseCallback
{

    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject res)
    {
        LoginActivity.handleLoginResult(activity, res);
    }

    @Override
    public void onError(Throwable throwable)
    {
        // The throwable is dropped; null is the only sign of a failed request that
        // handleLoginResult gets.
        LoginActivity.handleLoginResult(activity, null);
    }
}
