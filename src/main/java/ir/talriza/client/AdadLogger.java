/*
 * Writes SDK log lines under one tag, maps the three levels to Android priorities, and appends the
 * throwable's stack trace when one is given.
 */
package ir.talriza.client;

import android.util.Log;

/**
 * Logger of the SDK
 */
final class AdadLogger {

    enum LogLevel {Info, Warn, Error}

    private static final String TAG = "ir.talriza.client";

    static void warn(String message) {
        log(LogLevel.Warn, message, null);
    }

    static void error(String message) {
        log(LogLevel.Error, message, null);
    }

    static void log(LogLevel level, String message, Throwable throwable) {
        // Any level other than Info or Warn logs as Error.
        int priority = level == LogLevel.Info ? Log.INFO : level == LogLevel.Warn ? Log.WARN : Log.ERROR;
        Log.println(priority, TAG, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
    }
}
