/*
 * Sets the crash-report user id from sqh and starts an app-config request that only saves its
 * answer, both skipped once the activity is finishing.
 */
package app.common.core.activity;

import android.app.Activity;

import com.app.ktk.bean.UserInfoBean;
import com.app.ktk.config.AppConfigUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Business init of a restored session, the steps LoginActivity takes after saving a login: the
 * crash-report user and a fresh app config. Nothing happens once the activity is finishing.
 */
public class InitRunnable implements Runnable
{

    public final Activity     activity;
    public final UserInfoBean bean;
    public final String       sqh;
    public final String       sqhKey;

    public InitRunnable(Activity activity, UserInfoBean bean, String sqh, String sqhKey)
    {
        this.activity = activity;
        this.bean = bean;
        this.sqh = sqh;
        this.sqhKey = sqhKey;
    }

    @Override
    public void run()
    {
        // The check runs when the task runs, not when it is built, so a screen closed in between
        // gets no crash user and no config request.
        if (activity.isFinishing())
        {
            return;
        }
        // An SQH of "0" counts as no user and is reported as an empty id.
        CrashReport.setUserId("0".equals(sqh) ? "" : sqh);
        // A null callback means the answer is only stored under app_config in prefs; no screen is
        // told when it arrives or fails.
        AppConfigUtils.getAppConfig(null);
    }
}
