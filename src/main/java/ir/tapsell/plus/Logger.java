/*
 * Static log helpers that prefix each message with its caller's tag under one common tag.
 */
package ir.tapsell.plus;

import android.util.Log;

/**
 * The mediation's log: debug lines only when {@link #debugEnabled}, errors and warnings always.
 */
public class Logger {
    private static final String TAG = "TapsellPlus";
    public static boolean debugEnabled;

    public static void log(boolean always, String tag, String message) {
        // With always false, the line appears only while debugEnabled is set; either way it logs
        // at debug priority.
        if (always || debugEnabled)
            Log.d(TAG, tag + ": " + message);
    }

    public static void error(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(TAG, tag + ": " + message);
    }

    /**
     * The throwable is passed along, so its stack trace is logged with the error.
     */
    public static void e(String tag, String message, Throwable throwable) {
        Log.e(TAG, tag + ": " + message, throwable);
    }
}
