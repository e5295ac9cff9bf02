/*
 * Wraps one shared SharedPreferences file behind a singleton; init must run before any read or
 * write. Strings and longs are written with apply, and getObject turns stored JSON back into
 * objects of a given class.
 */
package app.common.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import app.common.core.util.common.AppUtils;

/**
 * Key-value store in the app's preferences; BaseActivity hands it the app's Context at start.
 */
public class PrefsUtils
{

    private static final PrefsUtils INSTANCE = new PrefsUtils();

    public Context context;

    public static PrefsUtils getInstance()
    {
        return INSTANCE;
    }

    public void init(Context context)
    {
        // Keeps the application Context so the singleton doesn't hold on to the activity that
        // called init.
        this.context = context.getApplicationContext();
    }

    public SharedPreferences preferences()
    {
        // Looked up on each call; before init, context is null and this throws
        // NullPointerException.
        return AppUtils.getPreferences(context);
    }

    public void put(String key, long value)
    {
        // apply updates the in-memory map at once and writes to disk later, so a read right after
        // sees the value.
        preferences().edit().putLong(key, value).apply();
    }

    public void putString(String key, String value)
    {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The stored string, or null; callers pass no date.
     */
    public String getString(String key, Date date)
    {
        return preferences().getString(key, null);
    }

    /**
     * The stored JSON as an instance of cls, or def when it is missing or can't be parsed.
     */
    public <T> T getObject(String key, T def, Class<T> cls)
    {
        String json = getString(key, null);
        // A stored string that doesn't parse comes back as def, same as a missing key.
        T value = json == null ? null : AppUtils.fromJson(json, cls);
        return value == null ? def : value;
    }
}
