/*
 * Sends the number and key from phoneVerifyBean as a form request and lets LoginCallback treat the
 * answer as a login.
 */
package app.common.core.activity;

import android.view.View;

import java.util.LinkedHashMap;

import app.common.core.util.common.AppUtils;

import com.app.ktk.activity.LoginActivity;
import com.app.ktk.bean.PhoneVerifyBean;

/**
 * Closes the registration dialog and registers the number; the answer signs the new user in.
 */
public class RegisterClickListener implements View.OnClickListener
{

    public final LoginActivity   activity;
    public final PhoneVerifyBean phoneVerifyBean;

    public RegisterClickListener(LoginActivity activity, PhoneVerifyBean phoneVerifyBean)
    {
        this.activity = activity;
        this.phoneVerifyBean = phoneVerifyBean;
    }

    @Override
    public void onClick(View view)
    {
        // Dismissed before the request goes out, so the dialog is gone whatever the answer.
        activity.registerDialog.dismiss();

        // LinkedHashMap keeps insertion order, so the form body reads mobileTel first, then
        // mobileTelKEY.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mobileTel", phoneVerifyBean.getMobileTel());
        params.put("mobileTelKEY", phoneVerifyBean.getMobileTelKEY());

        // LoginCallback gets the answer on the main thread; a failed request reaches
        // handleLoginResult as null.
        AppUtils.request("https://auth.login-site.example/api/quickregister", params, true, new LoginCallback(activity));
    }
}
