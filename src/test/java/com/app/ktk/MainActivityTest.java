/*
 * Drives MainActivity under Robolectric against the server set up by ServerTest, covering a
 * missing session, a stored session, an unparsable stored answer, bus events and back presses.
 * Each test calls launch, which keeps the controller so the @After method can destroy the
 * activity. storeSession writes preferences and must run before launch, because the assertions
 * depend on what the activity finds when it starts. assertLoginStarted takes the next started
 * activity from the shadow application, so a test that launches without a session clears that
 * queue when a login start is not what it checks.
 */
package com.app.ktk;

import android.content.Intent;
import android.os.SystemClock;
import android.webkit.CookieManager;

import com.app.ktk.activity.LoginActivity;
import com.app.ktk.activity.MainActivity;
import com.app.ktk.bean.UserInfoDefault;
import com.app.ktk.fragment.HomeFragment;
import com.app.ktk.fragment.LiveFragment;
import com.app.ktk.fragment.MyFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.common.core.event.LoginRequiredEvent;
import app.common.core.event.PageSwitchEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest
{

    /**
     * Set only by launch and read by destroy; every test here calls launch, otherwise destroy
     * would throw a NullPointerException.
     */
    ActivityController<MainActivity> controller;

    MainActivity launch()
    {
        // setup() takes the activity through create, start and resume, so any startup work has
        // already begun when launch returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void destroy()
    {
        controller.destroy();
    }

    /**
     * Stores the session as LoginActivity saves it, with the given stored answer.
     */
    Map<String, Object> storeSession(String answer)
    {
        Map<String, Object> user = server.addUser("13800138000", "张三");
        // commit() writes synchronously, so the values are stored before launch; a null answer
        // stores a success envelope wrapping the user map, while any other string, such as "not
        // json", is stored as it is.
        prefs().edit()
                .putString("current_user", (String) user.get("SQH"))
                .putString("current_user_sqhkey", (String) user.get("SQHKEY"))
                .putString("user_jsonInfo_sqh_" + user.get("SQH"), answer == null ? "{\"result\":\"success\",\"data\":" + new com.google.gson.Gson().toJson(user) + "}" : answer)
                .commit();
        return user;
    }

    void assertLoginStarted()
    {
        // Gives null when nothing was started, and then getComponent fails the test with a
        // NullPointerException.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must equal exactly CLEAR_TASK plus NEW_TASK, so any extra flag also fails the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
    }

    @Test
    public void withoutSessionOpensLoginAndStillBuildsTabs()
    {
        MainActivity activity = launch();
        assertLoginStarted();
        assertEquals(R.anim.act_bottom_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        // The tabs must show these three titles at positions 0 to 2, each with an icon, even while
        // login has been started.
        String[] titles = {"首页", "直播", "我的"};
        for (int i = 0; i < titles.length; i++)
        {
            TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
            assertEquals(titles[i], tab.getText().toString());
            assertNotNull(tab.getIcon());
        }
        assertEquals(3, activity.tabLayout.getTabCount());
        assertTrue(activity.fragments.get(0) instanceof HomeFragment);
        assertTrue(activity.fragments.get(1) instanceof LiveFragment);
        assertTrue(activity.fragments.get(2) instanceof MyFragment);
        assertTrue(activity.fragments.get(0).isAdded());
        // With user input off, swiping does not change pages, so only code such as the
        // PageSwitchEvent handler moves the pager.
        assertFalse(activity.viewPager.isUserInputEnabled());
    }

    @Test
    public void storedSessionIsRestoredWithCookiesAndConfig() throws InterruptedException
    {
        Map<String, Object> user = storeSession(null);
        // The flag is static state, so it is cleared first to show that the activity itself sets
        // it at 104.
        UserInfoDefault.setLoginFlg(false);
        launch();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(user.get("SQH"), UserInfoDefault.getSQH());
        assertTrue(UserInfoDefault.isLoginFlg());

        await(() -> prefs().contains("cookie_jsonInfo_sqh_" + user.get("SQH")));
        // Only cookies without an expiry are removed here, so the next check passes only if the
        // sid cookie was stored with one.
        CookieManager.getInstance().removeSessionCookies(null);
        assertTrue(CookieManager.getInstance().getCookie("exam-site.example").startsWith("sid="));

        assertFalse(prefs().contains("app_config"));
        // SystemClock.sleep advances Robolectric's clock, so delayed work on the main looper
        // becomes due and await can run it.
        SystemClock.sleep(1000);
        await(() -> prefs().contains("app_config"));
        // The stub echoes the posted userId in its config, so the SQH appearing here shows the app
        // sent it as userId.
        assertTrue(prefs().getString("app_config", "").contains((String) user.get("SQH")));
    }

    @Test
    public void unexpiredCookiesAreNotFetchedAgain() throws InterruptedException
    {
        Map<String, Object> user = storeSession(null);
        // The expiry lies far ahead, while a new fetch from the stub would store a random sid that
        // expires one day later.
        String saved = "{\"domain\":\"exam-site.example\",\"path\":\"/\",\"expireTime\":\"2999-01-01 00:00:00\",\"cookies\":[]}";
        prefs().edit().putString("cookie_jsonInfo_sqh_" + user.get("SQH"), saved).commit();
        launch();
        SystemClock.sleep(1000);
        await(() -> prefs().contains("app_config"));
        // This is checked only after the config has arrived, which came after the cookie step in
        // the previous test, so an unchanged value means no new fetch happened.
        assertEquals(saved, prefs().getString("cookie_jsonInfo_sqh_" + user.get("SQH"), null));
    }

    @Test
    public void unparsableStoredAnswerOpensLogin()
    {
        storeSession("not json");
        launch();
        assertLoginStarted();
    }

    @Test
    public void busEventsSwitchPagesAndAskForLogin()
    {
        MainActivity activity = launch();
        // The launch had no session and so started login; clearing that start lets the later null
        // check reflect only the events.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        EventBus.getDefault().post(new PageSwitchEvent(2));
        // Checked right after post, which shows the event reaches the pager synchronously.
        assertEquals(2, activity.viewPager.getCurrentItem());

        UserInfoDefault.setLoginFlg(true);
        EventBus.getDefault().post(new LoginRequiredEvent());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        UserInfoDefault.setLoginFlg(false);
        EventBus.getDefault().post(new LoginRequiredEvent());
        assertLoginStarted();
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits()
    {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The clock is not advanced between the two presses, so the second falls within the
        // two-second window.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
