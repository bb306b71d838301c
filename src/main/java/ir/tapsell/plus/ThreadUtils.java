package ir.tapsell.plus;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main (UI) thread, where the ad networks' views and callbacks live.
 */
public class ThreadUtils {
    private static Handler handler;

    public static void runOnMainThread(Runnable runnable) {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }
}
