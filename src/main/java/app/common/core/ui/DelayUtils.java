package app.common.core.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the main thread.
 */
public class DelayUtils
{

    public static void postDelayed(Runnable runnable, long delayMillis)
    {
        // The runnable lands on the main thread even when posted from another one; no handle is
        // kept to cancel it.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
