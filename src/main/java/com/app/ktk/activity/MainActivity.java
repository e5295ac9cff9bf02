/*
 * Hosts the three-tab main screen and lets it through only with a saved session. On creation it
 * reads the current user keys from PrefsUtils. If either key is unset or "0", or the stored login
 * JSON is missing, it opens LoginActivity as a fresh task. Otherwise it loads the user into
 * UserInfoDefault, posts UserInfoEvent, refreshes web cookies and schedules further setup a second
 * later. The pager and tabs are built on every path, EventBus handlers switch pages or redirect to
 * login, and back must be pressed twice within two seconds to exit.
 */
package com.app.ktk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.common.core.activity.MainPagerAdapter;
import app.common.core.activity.TabConfigStrategy;
import app.common.core.activity.InitRunnable;
import app.common.core.prefs.PrefsUtils;
import app.common.core.event.LoginRequiredEvent;
import app.common.core.event.UserInfoEvent;
import app.common.core.event.PageSwitchEvent;
import app.common.core.util.common.AppUtils;
import app.common.core.callback.ResponseCallback;
import app.common.core.ui.ToastUtils;
import app.common.core.ui.DelayUtils;

import com.app.ktk.R;
import com.app.ktk.base.BaseActivity;
import com.app.ktk.bean.CookieInfo;
import com.app.ktk.bean.UserInfoBean;
import com.app.ktk.bean.UserInfoDefault;
import com.app.ktk.fragment.HomeFragment;
import com.app.ktk.fragment.LiveFragment;
import com.app.ktk.fragment.MyFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity
{

    public TabLayout           tabLayout;
    public TabLayoutMediator   tabMediator;
    public ViewPager2          viewPager;
    /**
     * Filled in onCreate in the same home, live, my order as tabTitles and tabIcons.
     */
    public ArrayList<Fragment> fragments  = new ArrayList<>();
    public final String[] tabTitles = new String[]{"首页", "直播", "我的"};

    public final int[] tabIcons = new int[]{
            R.drawable.ic_home_selector,
            R.drawable.ic_live_selector,
            R.drawable.ic_my_selector
    };

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show it.
     */
    public long lastBackPressTime = 0L;




    @Override
    public void onCreate(final Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppUtils.initWindow(this);
        AppUtils.setWindowMode(this, false);
        isSubPage = false;
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        try
        {
            String currentSQH = PrefsUtils.getInstance().getString("current_user", null);
            String currentSqhKey = PrefsUtils.getInstance().getString("current_user_sqhkey", null);

            // A null, empty or "0" value in either key counts as logged out; LoginActivity writes
            // both keys on success.
            if (AppUtils.isEmpty(currentSQH) || "0".equals(currentSQH) || AppUtils.isEmpty(currentSqhKey) || "0".equals(currentSqhKey))
            {
                //未登录 跳转到登录界面
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                overridePendingTransition(R.anim.act_bottom_in, R.anim.act_bottom_silent);
            }
            else
            {

                // Reads the full login response that LoginActivity saved under this key. A missing
                // entry also sends the user to login.
                UserInfoBean bean = PrefsUtils.getInstance().getObject("user_jsonInfo_sqh_" + currentSQH, null, UserInfoBean.class);

                if (bean == null)
                {
                    //未登录 跳转到登录界面
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(loginIntent);
                    overridePendingTransition(R.anim.act_bottom_in, R.anim.act_bottom_silent);
                }
                else
                {
                    // Must run before syncCookies, which reads SQH, mobile and real name from
                    // UserInfoDefault.
                    UserInfoDefault.setValues(bean.getData());
                    EventBus.getDefault().post(new UserInfoEvent());


                    syncCookies();


                    //业务初始化
                    DelayUtils.postDelayed(new InitRunnable(this, bean, currentSQH, currentSqhKey), 1000);
                }

            }

        }
        catch (Exception e)
        {
            // Any failure above is only logged; the tabs below are still built.
            e.printStackTrace();
        }


        // Runs on every path, including after a redirect to login.
        fragments.add(new HomeFragment());
        fragments.add(new LiveFragment());
        fragments.add(new MyFragment());

        // Swiping is turned off, so pages change only through the tabs or a PageSwitchEvent.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager(), getLifecycle()));

        // autoRefresh true rebuilds the tabs if the adapter's data changes, and smoothScroll false
        // makes tab taps jump without animation. No tabs appear until attach is called.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, true, false, new TabConfigStrategy(this));
        tabMediator.attach();

    }

    /**
     * Refreshes the WebView cookies for the current user unless a cached set is still valid, then
     * caches the new set per SQH.
     */
    public final void syncCookies()
    {
        CookieInfo oldCookieInfo = PrefsUtils.getInstance().getObject("cookie_jsonInfo_sqh_" + UserInfoDefault.getSQH(), null, CookieInfo.class);

        // The cache is reused only when its expireTime parses and lies in the future; for example,
        // an expiry one hour ahead returns here. A missing, unparseable or past time triggers a
        // new request.
        if (oldCookieInfo != null)
        {
            Date expireDate = AppUtils.parseDate(oldCookieInfo.expireTime, "yyyy-MM-dd HH:mm:ss");
            if (expireDate != null && expireDate.getTime() > new Date().getTime())
            {
                //cookie 有效
                return;
            }
        }


        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserInfoDefault.getSQH());
        params.put("mobile", UserInfoDefault.getMobileTel());
        params.put("userName", UserInfoDefault.getRealName());

        AppUtils.request("https://api.exam-site.example/v1/kaotiku/login", params, true, new ResponseCallback()
        {
            @Override
            public void onSuccess(JsonObject res)
            {
                // A failed response leaves the old cache as it is, so the next launch tries again.
                if (!AppUtils.isSuccess(res))
                {
                    return;
                }
                CookieInfo cookieInfo = AppUtils.fromJson(res.get("data").toString(), CookieInfo.class);
                if (cookieInfo == null)
                {
                    return;
                }

                List<CookieInfo.Cookie> cookies    = cookieInfo.cookies;
                Date                    expireDate = AppUtils.parseDate(cookieInfo.expireTime, "yyyy-MM-dd HH:mm:ss");
                // HTTP cookie dates use English day and month names in GMT. Locale.US and the GMT
                // zone keep them that way on any device.
                SimpleDateFormat        httpDate   = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
                if (cookies != null)
                {
                    for (CookieInfo.Cookie cookie : cookies)
                    {
                        if (cookie != null)
                        {
                            // Builds each cookie string, e.g. key sid, val abc, path / gives
                            // "sid=abc;Domain=<domain>;Path=/;Expires=<HTTP date>", without Expires
                            // when the expiry can't be parsed.
                            setCookie(MainActivity.this, cookieInfo.domain, cookie.key + "=" + cookie.val + ";"
                                    + "Domain=" + cookieInfo.domain
                                    + ";Path=" + cookieInfo.path +
                                    (expireDate == null ? "" : ";Expires=" + httpDate.format(expireDate)));

                        }
                    }
                }

                // Only the data part is cached, which is the shape the expiry check above reads,
                // and only after every cookie has been set.
                PrefsUtils.getInstance().putString("cookie_jsonInfo_sqh_" + UserInfoDefault.getSQH(), res.get("data").toString());

            }

            @Override
            public void onError(Throwable throwable)
            {
                // Errors are only logged; the cookies and the cache stay as they were.
                throwable.printStackTrace();
            }
        });//同步cookies

    }

    /**
     * Sets one cookie for the given domain in the app-wide WebView store, and flush writes it to
     * storage right away.
     */
    public static void setCookie(MainActivity activity, String url, final String cookie)
    {

        final CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url, cookie);
        manager.flush();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * EventBus picks between the two baseEvent overloads by event type, and MAIN delivers on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void baseEvent(final PageSwitchEvent pageSwitchEvent)
    {
        if (pageSwitchEvent != null)
        {
            if (viewPager != null)
            {
                // Jumps to the page without animation.
                viewPager.setCurrentItem(pageSwitchEvent.position, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void baseEvent(final LoginRequiredEvent loginRequiredEvent)
    {

        // Redirects only when the in-memory flag says logged out; otherwise the event is ignored.
        if (!UserInfoDefault.isLoginFlg())
        {
            //未登录 跳转到登录界面
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
            overridePendingTransition(R.anim.act_bottom_in, R.anim.act_bottom_silent);
        }
    }


    @Override
    public void onBackPressed()
    {
        long now = System.currentTimeMillis();
        // For example, presses 1500 ms apart exit; presses 2500 ms apart show the hint again and
        // restart the window.
        if (now - lastBackPressTime > 2000)
        {
            new ToastUtils(context).show("再按一次退出", 2000);
            lastBackPressTime = System.currentTimeMillis();
        }
        else
        {
            new ToastUtils(context).dismiss();
            finish();
        }
    }


}
