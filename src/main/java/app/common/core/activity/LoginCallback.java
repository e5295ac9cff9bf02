package app.common.core.activity;

import app.common.core.callback.ResponseCallback;
import b.g.a.t;

import com.app.ktk.activity.LoginActivity;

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
    public void onSuccess(t res)
    {
        LoginActivity.handleLoginResult(activity, res);
    }

    @Override
    public void onError(Throwable throwable)
    {
        LoginActivity.handleLoginResult(activity, null);
    }
}
