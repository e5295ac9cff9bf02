/*
 * Posts the signed-in user's SQH to the config endpoint and saves the answer's data member as JSON
 * text before handing the answer on to an optional callback.
 */
package com.app.ktk.config;

import java.util.LinkedHashMap;

import app.common.core.callback.ResponseCallback;
import app.common.core.prefs.PrefsUtils;
import app.common.core.util.common.AppUtils;

import com.app.ktk.bean.UserInfoDefault;
import com.google.gson.JsonObject;

/**
 * Fetches the app config for the signed-in user and keeps its data in prefs under app_config.
 */
public class AppConfigUtils
{

    /**
     * callback may be null; when given, it gets the answer after the data is saved.
     */
    public static void getAppConfig(final ResponseCallback callback)
    {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Read at call time; before setValues it is null, which post sends as an empty userId.
        params.put("userId", UserInfoDefault.getSQH());

        AppUtils.request("https://api.exam-site.example/v1/kaotiku/config", params, true, new ResponseCallback()
        {
            @Override
            public void onSuccess(JsonObject res)
            {
                if (AppUtils.isSuccess(res))
                {
                    // Saved only on success, so a failing answer leaves any earlier config in
                    // place; stored as JSON text for PrefsUtils.getObject to parse.
                    PrefsUtils.getInstance().putString("app_config", res.get("data").toString());
                }
                // The save happens first, so a callback can read app_config at once.
                if (callback != null)
                {
                    callback.onSuccess(res);
                }
            }

            @Override
            public void onError(Throwable throwable)
            {
                // Errors save nothing.
                if (callback != null)
                {
                    callback.onError(throwable);
                }
            }
        });
    }
}
