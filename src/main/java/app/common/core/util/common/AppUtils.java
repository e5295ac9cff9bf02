/*
 * Static helpers whose only shared state is one Gson. request runs post on a fresh thread and
 * hands the parsed answer or the failure to a ResponseCallback through a main-looper Handler; the
 * parsing helpers answer null or false instead of throwing.
 */
package app.common.core.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Scanner;

import app.common.core.callback.ResponseCallback;

/**
 * Shared helpers: preferences, text checks, JSON, dates, the status bar and server requests.
 */
public class AppUtils
{

    /**
     * Gson instances are thread-safe, so one serves every call, including the request threads.
     */
    private static final Gson GSON = new Gson();

    public static SharedPreferences getPreferences(Context context)
    {
        // One private file named after the package, so every caller sees the same keys.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean isEmpty(String text)
    {
        // True for null as well as for a zero-length string.
        return TextUtils.isEmpty(text);
    }

    /**
     * A mainland mobile number: 11 digits, 1 then 3 to 9, then 9 digits.
     */
    public static boolean isPhoneNumber(String text)
    {
        // matches needs the whole string to fit: 13800138000 passes; 12800138000 fails on its
        // second digit, and the 10-digit 1380013800 fails on length. Null answers false.
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    /**
     * The JSON as an instance of cls, or null when it can't be parsed.
     */
    public static <T> T fromJson(String json, Class<T> cls)
    {
        try
        {
            // Gson's syntax errors are RuntimeExceptions, so a malformed text ends in null rather
            // than a throw.
            return GSON.fromJson(json, cls);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /**
     * The member as a string, or null when it is missing or not a string.
     */
    public static String getString(JsonObject res, String key)
    {
        try
        {
            // A number or boolean comes back as its text; a JSON null or an object throws, which
            // gives null.
            return res.has(key) ? res.get(key).getAsString() : null;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    public static boolean isSuccess(JsonObject res)
    {
        // A null res, as handed after a failed request, and any other result value answer false.
        return res != null && "success".equals(getString(res, "result"));
    }

    /**
     * The date, or null when the text doesn't follow the pattern.
     */
    public static Date parseDate(String text, String pattern)
    {
        try
        {
            // A new formatter per call, since SimpleDateFormat keeps parse state and can't be
            // shared across threads; a null text or pattern throws and gives null.
            return new SimpleDateFormat(pattern).parse(text);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Gives the screen a white status bar.
     */
    public static void initWindow(Activity activity)
    {
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }

    /**
     * Light status bar icons when dark, else dark icons.
     */
    public static void setWindowMode(Activity activity, boolean dark)
    {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; every other flag already on the decor
        // view is kept.
        decorView.setSystemUiVisibility(dark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Posts params as a form off the main thread and hands the JSON answer to the callback on the
     * main thread, or any failure to onError. When the app.server setting is set, it replaces the
     * scheme and host of the address. Callers pass async true: the request always runs off the main
     * thread.
     */
    public static void request(final String url, final Map<String, String> params, boolean async, final ResponseCallback callback)
    {
        // Built on the calling thread but bound to the main looper, so callbacks run on the main
        // thread whoever called.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() ->
        {
            try
            {
                // getAsJsonObject throws for an answer that is valid JSON but not an object, which
                // lands in onError like a network failure.
                final JsonObject res = JsonParser.parseString(post(url, params)).getAsJsonObject();
                mainHandler.post(() -> callback.onSuccess(res));
            }
            catch (final Exception e)
            {
                // Every failure, timeouts and error statuses included, reaches onError as the
                // caught exception.
                mainHandler.post(() -> callback.onError(e));
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) throws Exception
    {
        // A system property, not an app preference; unset or empty keeps the address as given.
        String server = System.getProperty("app.server");
        URL address = new URL(url);
        if (!isEmpty(server))
        {
            // getFile is the path plus any query, so with server S and an address ending in
            // /api/quickregister the request goes to S + "/api/quickregister"; S must carry its
            // own scheme and host.
            address = new URL(server + address.getFile());
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet())
        {
            // The separator goes before every pair but the first, so keys a and b give a=..&b=..
            // with no trailing &.
            if (form.length() > 0)
            {
                form.append('&');
            }
            // Keys and values are URL-encoded in UTF-8; a null value is sent as an empty one, so
            // key= still appears.
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) address.openConnection();
        // Ten seconds each for connecting and for reading; running past either throws into
        // onError.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Gives the connection a request body, which makes it a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Closing the body stream ends the body before the answer is read.
        try (OutputStream out = connection.getOutputStream())
        {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8"))
        {
            // \A matches only at the start, so next returns the whole body in one piece; an empty
            // body throws NoSuchElementException, which also ends in onError.
            return in.useDelimiter("\\A").next();
        }
    }
}
