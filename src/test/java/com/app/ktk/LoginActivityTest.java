/*
 * Drives LoginActivity through Robolectric against the ServerTest server, whose codes and users
 * maps hold the codes sent and the accounts made. Requests run on background threads and post back
 * to the main looper, so each step waits on a condition with await before asserting.
 */
package com.app.ktk;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.app.ktk.activity.LinkWebActivity;
import com.app.ktk.activity.LoginActivity;
import com.app.ktk.activity.MainActivity;
import com.app.ktk.bean.UserInfoDefault;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTest
{

    /**
     * Fits isPhoneNumber: 11 digits, starting 13.
     */
    static final String PHONE = "13800138000";

    LoginActivity login()
    {
        // setup carries the activity to resumed and visible, so its views and watchers are in
        // place.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Types the phone, asks for a code and types the code that the server made.
     */
    void enterCode(LoginActivity activity, String phone) throws InterruptedException
    {
        // Counted before the click because the send-code answer always shows a toast, so a higher
        // count means the answer arrived.
        int toasts = ShadowToast.shownToastCount();
        activity.phoneEdit.setText(phone);
        activity.tipView.performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        // Reads the code the server stored for this number.
        activity.safeCodeEdit.setText(server.codes.get(phone));
    }

    Intent awaitStarted() throws InterruptedException
    {
        // peek waits without consuming; get then removes the intent so a later call sees the one
        // after.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    void assertSignedIn(LoginActivity activity, Map<String, Object> user) throws InterruptedException
    {
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Equality rules out any other flag on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        assertEquals(user.get("SQH"), prefs().getString("current_user", null));
        assertEquals(user.get("SQHKEY"), prefs().getString("current_user_sqhkey", null));
        // The stored user JSON is keyed by SQH and must hold the SQHKEY.
        assertTrue(prefs().getString("user_jsonInfo_sqh_" + user.get("SQH"), "").contains((String) user.get("SQHKEY")));
        assertEquals(user.get("mobileTel"), prefs().getString("last_phone", null));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfoDefault.isLoginFlg());
        // Last, since the config request starts only after the login is saved.
        await(() -> prefs().contains("app_config"));
    }

    @Test
    public void lastPhoneIsPrefilledAndClearEmptiesIt()
    {
        // commit writes at once, so onCreate reads the number.
        prefs().edit().putString("last_phone", PHONE).commit();
        LoginActivity activity = login();
        assertEquals(PHONE, activity.phoneEdit.getText().toString());
        assertEquals(View.VISIBLE, activity.clearView.getVisibility());

        // Emptying the field must both hide the button and turn the phone line grey.
        activity.clearView.performClick();
        assertEquals("", activity.phoneEdit.getText().toString());
        assertEquals(View.GONE, activity.clearView.getVisibility());
        assertEquals(activity.getColor(R.color.baseTextColor_gray), ((ColorDrawable) activity.phoneLine.getBackground()).getColor());

        // The code field has its own watcher and line.
        activity.safeCodeEdit.setText("1");
        assertEquals(activity.getColor(R.color.baseColor), ((ColorDrawable) activity.safeCodeLine.getBackground()).getColor());
    }

    @Test
    public void sendCodeChecksThePhoneThenCountsDown() throws InterruptedException
    {
        LoginActivity activity = login();
        // With an empty phone the click is checked locally and sends nothing.
        activity.tipView.performClick();
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        // Second digit 2 fails isPhoneNumber.
        activity.phoneEdit.setText("12800138000");
        activity.tipView.performClick();
        assertEquals("手机号码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        // Neither bad number reached the server.
        assertTrue(server.codes.isEmpty());

        enterCode(activity, PHONE);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(server.codes.containsKey(PHONE));
        // During the countdown the button can't be pressed and shows its seconds in parentheses.
        assertFalse(activity.tipView.isClickable());
        assertTrue(activity.tipView.getText().toString().matches("\\(\\d+秒\\)"));
        // SendCodeCallback moves focus only on a success answer.
        assertTrue(activity.safeCodeEdit.hasFocus());
    }

    @Test
    public void rightCodeSignsAKnownUserIn() throws InterruptedException
    {
        // Adds the account first so the login finds an existing user.
        Map<String, Object> user = server.addUser(PHONE, "张三");
        LoginActivity activity = login();
        enterCode(activity, PHONE);
        activity.loginView.performClick();
        assertSignedIn(activity, user);
    }

    @Test
    public void loginChecksFieldsAndHandlesFailures() throws InterruptedException
    {
        LoginActivity activity = login();
        activity.loginView.performClick();
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short.
        activity.phoneEdit.setText("1380013800");
        activity.loginView.performClick();
        assertEquals("请输入格式正确的手机号码", ShadowToast.getTextOfLatestToast());
        activity.phoneEdit.setText(PHONE);
        activity.loginView.performClick();
        assertEquals("请输入您收到的验证码", ShadowToast.getTextOfLatestToast());

        enterCode(activity, PHONE);
        // The first two wrong codes empty only the code field and keep the phone.
        for (int wrong = 1; wrong <= 2; wrong++)
        {
            activity.safeCodeEdit.setText("x");
            activity.loginView.performClick();
            await(() -> activity.safeCodeEdit.getText().length() == 0);
            assertEquals(PHONE, activity.phoneEdit.getText().toString());
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        }
        // The third wrong code clears both fields and the server drops the code.
        activity.safeCodeEdit.setText("x");
        activity.loginView.performClick();
        await(() -> activity.phoneEdit.getText().length() == 0);
        assertEquals("", activity.safeCodeEdit.getText().toString());
        assertFalse(server.codes.containsKey(PHONE));

        // With the server gone the request fails, LoginCallback hands null, and the failure toast
        // shows with no screen started.
        server.stop();
        activity.phoneEdit.setText(PHONE);
        activity.safeCodeEdit.setText("123456");
        activity.loginView.performClick();
        await(() -> "登录失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unknownNumberIsOfferedRegistration() throws InterruptedException
    {
        LoginActivity activity = login();
        enterCode(activity, PHONE);
        activity.loginView.performClick();
        // The server doesn't know the number, so the answer opens registerDialog.
        await(() -> activity.registerDialog != null && activity.registerDialog.isShowing());
        Dialog dialog = activity.registerDialog;
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.tv_dialog_left)).getText().toString());
        // The left button only closes the dialog and registers nobody.
        dialog.findViewById(R.id.tv_dialog_left).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(server.users.isEmpty());

        // A fresh code, since the dialog only opens after a login attempt.
        enterCode(activity, PHONE);
        activity.loginView.performClick();
        await(() -> activity.registerDialog != null && activity.registerDialog.isShowing());
        TextView register = activity.registerDialog.findViewById(R.id.tv_dialog_right);
        assertEquals("注册", register.getText().toString());
        // The right button runs RegisterClickListener, whose answer signs the new user in like a
        // login.
        register.performClick();
        await(() -> server.users.containsKey(PHONE));
        assertSignedIn(activity, server.users.get(PHONE));
    }

    @Test
    public void agreementOpensInAPlainWebView()
    {
        // Follows the intent the agreement link started into LinkWebActivity.
        login().agreementView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LinkWebActivity web = Robolectric.buildActivity(LinkWebActivity.class, intent).setup().get();
        assertEquals("https://hd.exam-site.example/doc/agreement.php?_ait=easy", shadowOf(web.webView).getLastLoadedUrl());
        // The agreement intent sets both extras false.
        assertEquals(View.GONE, web.findViewById(R.id.layout_title).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.tv_more).getVisibility());
    }
}
