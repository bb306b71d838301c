package ir.tapsell.plus;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main (UI) thread, where the ad networks' views and callbacks live.
 */
public class ThreadUtils {
    public static void runOnMainThread(Runnable runnable) {
        // The runnable is always posted, even from the main thread, so it runs later and never
        // inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }
}
