/*
 * Filters messages by the mutable static level and writes them to logcat under one tag. Each
 * public method only picks a LogLevel and forwards to log, which appends the LogData text when one
 * is given.
 */
package com.pushpole.sdk.internal.log;

import android.util.Log;

/** The push code's log, to logcat under the tag "PushPole", from the level set up on. */
public final class PushLog {

    private static final String TAG = "PushPole";
    /**
     * Indexed by LogLevel ordinal, so its order must match the enum: DEBUG maps to Log.DEBUG and
     * FATAL to Log.ASSERT.
     */
    private static final int[] PRIORITIES = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT};
    public static LogLevel level = LogLevel.INFO;

    static void log(LogLevel messageLevel, String message, LogData data) {
        // With the default INFO, a DEBUG message (ordinal 0 < 1) is dropped and a WARN message (2)
        // is printed.
        if (messageLevel.ordinal() >= level.ordinal()) {
            Log.println(PRIORITIES[messageLevel.ordinal()], TAG, data == null ? message : message + data);
        }
    }

    public static void debug(String message) {
        log(LogLevel.DEBUG, message, null);
    }

    public static void debug(String message, LogData data) {
        log(LogLevel.DEBUG, message, data);
    }

    public static void info(String message, LogData data) {
        log(LogLevel.INFO, message, data);
    }

    public static void warn(String message) {
        log(LogLevel.WARN, message, null);
    }

    public static void warn(String message, LogData data) {
        log(LogLevel.WARN, message, data);
    }

    public static void warnFormat(String format, Object... args) {
        // String.format runs before the level check, so a message that is filtered out is still
        // formatted.
        log(LogLevel.WARN, String.format(format, args), null);
    }

    public static void error(String message, LogData data) {
        log(LogLevel.ERROR, message, data);
    }

    public static void error(String message) {
        log(LogLevel.ERROR, message, null);
    }
}
