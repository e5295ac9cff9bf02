/*
 * Runs phone-number login with a verification code. The user enters a number and taps the tip view
 * to request a code, which starts a 60-second countdown on that view; then the user enters the
 * code and taps login. Clicks from all four interactive views go through onClick, which checks the
 * input before posting requests whose callbacks are given this activity. The static
 * handleLoginResult turns a login response into one of four outcomes: a registration prompt, a
 * cleared form, a stored session followed by a jump to MainActivity, or a cleared code field. The
 * number is saved on success and prefilled on the next launch.
 */
package com.app.ktk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.core.activity.PhoneTextWatcher;
import app.common.core.activity.SafeCodeTextWatcher;
import app.common.core.activity.SendCodeCallback;
import app.common.core.activity.LoginCallback;
import app.common.core.activity.CancelClickListener;
import app.common.core.activity.RegisterClickListener;
import app.common.core.constant.Constant;
import app.common.core.prefs.PrefsUtils;
import app.common.core.util.common.AppUtils;
import app.common.core.ui.ToastUtils;
import app.common.core.dialog.CommonDialog;
import b.i.g.h_2;

import com.app.ktk.R;
import com.app.ktk.base.BaseActivity;
import com.app.ktk.bean.CommonDialogBean;
import com.app.ktk.bean.PhoneVerifyBean;
import com.app.ktk.bean.UserInfo;
import com.app.ktk.bean.UserInfoDefault;
import com.app.ktk.config.AppConfigUtils;
import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{

    public TextView loginView;
    public TextView agreementView;
    public TextView tipView;

    public ImageView clearView;

    public EditText phoneEdit;
    public EditText safeCodeEdit;
    public View     phoneLine;
    public View     safeCodeLine;

    /**
     * Set only for an ecode 555 response whose data carries both mobile fields.
     */
    public CommonDialog           registerDialog;

    /**
     * Created in onCreate, then cancelled and nulled in onDestroy, so it exists only while the
     * activity is alive.
     */
    public ResendCountDownTimer resendTimer;

    /**
     * Drives the resend countdown on tipView. Each tick shows the remaining whole seconds and
     * blocks clicks, and finishing re-enables the view with the retry label.
     */
    public class ResendCountDownTimer extends CountDownTimer
    {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // The timer can finish after the user has left, so a finishing or destroyed activity's
            // views and resources are not touched.
            if (isDestroyed() || isFinishing())
            {
                return;
            }
            if (tipView != null)
            {
                tipView.setText("重新获取");
                tipView.setClickable(true);
                tipView.setTextColor(getResources().getColor(R.color.color_2e87ff));
            }
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            tipView.setClickable(false);
            // Integer division truncates; for example, 45800 ms left shows "(45秒)".
            tipView.setText("(" + millisUntilFinished / 1000 + "秒)");
            tipView.setTextColor(getResources().getColor(R.color.baseTextColor_gray));
        }


    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        clearView = findViewById(R.id.iv_clear);

        tipView = findViewById(R.id.tv_tip);


        phoneEdit = findViewById(R.id.ed_phone);
        safeCodeEdit = findViewById(R.id.ed_safe);

        phoneLine = findViewById(R.id.view_phone_line);
        safeCodeLine = findViewById(R.id.view_safe_line);


        loginView = findViewById(R.id.tv_login);

        agreementView = findViewById(R.id.tv_agreement);

        // 60000 ms in total with a tick every 1000 ms gives about sixty updates. It only starts
        // when a code is requested.
        resendTimer = new ResendCountDownTimer(60000, 1000);

        // Reads the number that handleLoginResult saved on the last successful login. The empty
        // default means nothing is prefilled.
        String lastPhoneNumber = AppUtils.getPreferences(context).getString("last_phone", "");


        if (!TextUtils.isEmpty(lastPhoneNumber))
        {
            phoneEdit.setText(lastPhoneNumber);
            // Puts the cursor after the prefilled digits so typing continues at the end.
            phoneEdit.setSelection(phoneEdit.getText().length());
            clearView.setVisibility(View.VISIBLE);
            phoneLine.setBackgroundColor(getResources().getColor(R.color.baseColor));
        }

        // The watchers are added after the prefill, so the setText above does not reach them; that
        // is why the clear icon and underline are set by hand.
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        safeCodeEdit.addTextChangedListener(new SafeCodeTextWatcher(this));

        tipView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish calls from touching the views of a destroyed
        // activity.
        if (resendTimer != null)
        {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    /**
     * Takes the activity explicitly and does nothing if it is closing or its fields are unset.
     * With ecode 555 and valid mobile data it shows the registration prompt and no toast. With
     * ecode 504 it clears both fields. With result "success" it stores the session and opens
     * MainActivity. Any other response clears only the code. Every path that does not return early
     * ends by toasting the server's resume text.
     */
    public static void handleLoginResult(LoginActivity activity, JsonObject res)
    {
        if (activity.isFinishing() || activity.isDestroyed() || activity.safeCodeEdit == null || activity.phoneEdit == null)
        {
            return;
        }
        // Dismisses via ToastUtils before any branch runs, so this happens even for a null
        // response.
        new ToastUtils(activity.context).dismiss();

        if (res == null)
        {
            new ToastUtils(activity.getApplicationContext()).show("登录失败，请稍后再试", 1500);
            return;
        }

        // Stays -1 when the response has no ecode, so such responses fall through to the result
        // check.
        int ecode = -1;
        if (res.has("ecode"))
        {
            ecode = res.get("ecode").getAsInt();
        }
        String result = AppUtils.getString(res, "result");
        String resume = AppUtils.getString(res, "resume");

        // When AppUtils.isEmpty rejects data, this branch does nothing and control reaches the
        // resume toast at the end. When data parses to null or lacks either mobile field, the
        // method returns with no toast.
        if (ecode == 555)
        {
            //弹出注册提示框
            String data = null;
            if (res.get("data") != null)
            {
                data = res.get("data").toString();
            }

            if (!AppUtils.isEmpty(data))
            {
                PhoneVerifyBean phoneVerifyBean = AppUtils.fromJson(data, PhoneVerifyBean.class);

                if (phoneVerifyBean != null)
                {
                    if (AppUtils.isEmpty(phoneVerifyBean.getMobileTel()) || AppUtils.isEmpty(phoneVerifyBean.getMobileTelKEY()))
                    {
                        return;
                    }

                    // Any previous registration dialog is dismissed and dropped first, so only one is
                    // ever shown.
                    if (activity.registerDialog != null)
                    {
                        if (activity.registerDialog.isShowing())
                        {
                            activity.registerDialog.dismiss();
                        }
                        activity.registerDialog = null;
                    }

                    CommonDialogBean dialogBean = new CommonDialogBean();
                    dialogBean.setContent(resume);
                    dialogBean.setTitle("温馨提示");
                    dialogBean.setLeftButton("取消");
                    dialogBean.setRightButton("注册");

                    dialogBean.setLeftClickListener(new CancelClickListener(activity));
                    // The register button gets the parsed number data; the cancel listener gets
                    // only the activity.
                    dialogBean.setRightClickListener(new RegisterClickListener(activity, phoneVerifyBean));

                    activity.registerDialog = new CommonDialog(activity, dialogBean);

                    if (!activity.isFinishing())
                    {
                        activity.registerDialog.show();
                    }
                    return;
                }
                return;
            }
        }
        else if (ecode == 504)
        {


            // ecode 504 resets the whole form and sends focus to the phone field; the resume toast
            // below gives the reason.
            activity.phoneEdit.setText("");
            activity.safeCodeEdit.setText("");

            showKeyboard(activity.phoneEdit);

        }
        else if ("success".equals(result))
        {

            //登录成功
            String data = res.get("data").toString();

            UserInfo userInfo = AppUtils.fromJson(data, UserInfo.class);

            if (userInfo == null)
                return;

            // 将用户相关账号信息保存到内存
            UserInfoDefault.setValues(userInfo);

            /**将用户相关账号信息保存到本地**/
            try
            {

                // The login time is stored under a key prefixed with the user's SQH, so each
                // account keeps its own value.
                PrefsUtils.getInstance().put(userInfo.getSQH() + "_user_login_time", System.currentTimeMillis());

                // MainActivity treats a session as present only when both current_user and
                // current_user_sqhkey are non-empty and not "0".
                PrefsUtils.getInstance().putString("current_user", userInfo.getSQH());
                PrefsUtils.getInstance().putString("current_user_sqhkey", userInfo.getSQHKEY());
                // The whole response is stored, not just data; MainActivity reads it back as a
                // UserInfoBean and takes its data.
                PrefsUtils.getInstance().putString("user_jsonInfo_sqh_" + userInfo.getSQH(), res.toString());

                // A SQH of "0" is reported to the crash reporter as an empty user id.
                CrashReport.setUserId("0".equals(UserInfoDefault.getSQH()) ? "" : UserInfoDefault.getSQH());

                //重新拉取配置文件
                AppConfigUtils.getAppConfig(null);


            }
            catch (Exception e)
            {
                // Any failure while persisting marks the in-memory user as logged out, but the
                // code below still opens MainActivity.
                Constant.current_user = "0";
                UserInfoDefault.setLoginFlg(false);
            }

            Intent mainIntent = new Intent(activity, MainActivity.class);
            // CLEAR_TASK, which needs NEW_TASK, removes this activity and everything under it.
            // MainActivity becomes the task root, so back does not return to login.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(mainIntent);

            SharedPreferences.Editor editor = AppUtils.getPreferences(activity.context).edit();
            // Saved after MainActivity is started. commit writes synchronously, and onCreate reads
            // this key on the next visit.
            editor.putString("last_phone", activity.phoneEdit.getText().toString());
            editor.commit();

            new ToastUtils(activity.getApplicationContext()).showSuccess("登录成功");
            return;

        }
        else
        {
            // Any other result keeps the phone number but clears the code so it can be typed
            // again.
            activity.safeCodeEdit.setText("");
            activity.safeCodeEdit.requestFocus();
            showKeyboard(activity.safeCodeEdit);
        }

        // Reached by the 504 and failure branches, and by ecode 555 when data is empty.
        new ToastUtils(activity.getApplicationContext()).show(resume, 1500);

    }

    @Override
    public void finish()
    {
        // Every finish call slides this screen out with the bottom-out animation.
        super.finish();
        overridePendingTransition(R.anim.act_bottom_silent, R.anim.act_bottom_out);
    }

    @Override
    public void onClick(View view)
    {


        switch (view.getId())
        {

            case R.id.tv_agreement:

                Intent agreementIntent = new Intent(this, LinkWebActivity.class);
                agreementIntent.putExtra("EXTRA_URL", "https://hd.exam-site.example/doc/agreement.php?_ait=easy");
                agreementIntent.putExtra("EXTRA_SHOW_TITLE", false);
                agreementIntent.putExtra("EXTRA_SHOW_MORE", false);
                startActivity(agreementIntent);
                break;

            case R.id.tv_login:
                if (phoneEdit != null || safeCodeEdit != null)
                {
                    String phone = phoneEdit.getText().toString();
                    String safe = safeCodeEdit.getText().toString();

                    // Checks run in this order: empty number, number format, empty code. The first
                    // failure toasts, focuses the field at fault, opens the keyboard and returns
                    // without sending a request.
                    if (AppUtils.isEmpty(phone))
                    {
                        new ToastUtils(context).show("请输入您的手机号", 1500);

                        phoneEdit.requestFocus();
                        showKeyboard(phoneEdit);
                        return;
                    }
                    else if (!AppUtils.isPhoneNumber(phone))
                    {
                        new ToastUtils(context).show("请输入格式正确的手机号码", 1500);

                        phoneEdit.requestFocus();
                        showKeyboard(phoneEdit);
                        return;
                    }
                    else if (AppUtils.isEmpty(safe))
                    {
                        new ToastUtils(context).show("请输入您收到的验证码", 1500);
                        safeCodeEdit.requestFocus();
                        showKeyboard(safeCodeEdit);
                        return;
                    }
                    else
                    {
                        // 登录
                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                        params.put("username", phone);
                        params.put("verifyCode", safe);

                        // Shown in dialog mode while the login request runs.
                        new ToastUtils(this, h_2.e_2.MODEL_ADDTO_DIALOG).showLoading("登录中...");

                        // LoginCallback receives this activity so it can act on the response.
                        AppUtils.request("https://auth.login-site.example/api/quicklogin", params, true, new LoginCallback(this));
                    }
                }

                break;
            case R.id.iv_clear:

                if (phoneEdit != null)
                {
                    // Only the number is cleared; the code field keeps its text.
                    phoneEdit.setText("");
                }
                break;

            case R.id.tv_tip:

                // Requesting a code needs only a valid number, so the same two phone checks as
                // login run first.
                String phone = phoneEdit.getText().toString();
                if (AppUtils.isEmpty(phone))
                {
                    new ToastUtils(this).show("请输入您的手机号", 1500);
                    phoneEdit.requestFocus();
                    showKeyboard(phoneEdit);
                    return;
                }
                else if (!AppUtils.isPhoneNumber(phone))
                {
                    new ToastUtils(this).show("手机号码格式不正确，请重新输入", 1500);
                    phoneEdit.requestFocus();
                    showKeyboard(phoneEdit);
                    return;
                }

                // The countdown starts before the request is sent, so the view is blocked for 60 s
                // whatever the request's outcome.
                resendTimer.start();

                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                // Only the number is sent, and SendCodeCallback receives this activity.
                params.put("username", phone);

                AppUtils.request("https://auth.login-site.example/api/quicklogin", params, true, new SendCodeCallback(this));

                break;
        }
    }

    /**
     * Shows the keyboard after 300 ms; showSoftInput runs on the UI thread.
     */
    public static void showKeyboard(EditText editText)
    {
        editText.setFocusable(true);
        editText.postDelayed(new Runnable()
        {
            public void run()
            {
                // The service is looked up through the field's own context, so this works from the
                // static handleLoginResult as well.
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 300);
    }

}
