package com.pushpole.sdk.internal.log;

import android.util.Log;

/** The push code's log, to logcat under the tag "PushPole", from the level set up on. */
public final class f_2 {

    private static final String TAG = "PushPole";
    private static final int[] PRIORITIES = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT};
    public static e_2 level = e_2.INFO;

    static void log(e_2 messageLevel, String message, c_2 data) {
        if (messageLevel.ordinal() >= level.ordinal()) {
            Log.println(PRIORITIES[messageLevel.ordinal()], TAG, data == null ? message : message + data);
        }
    }

    public static void h(String message) {
        log(e_2.DEBUG, message, null);
    }

    public static void l(String message, c_2 data) {
        log(e_2.DEBUG, message, data);
    }

    public static void g(String message, c_2 data) {
        log(e_2.INFO, message, data);
    }

    public static void m(String message) {
        log(e_2.WARN, message, null);
    }

    public static void s(String message, c_2 data) {
        log(e_2.WARN, message, data);
    }

    public static void t(String format, Object... args) {
        log(e_2.WARN, String.format(format, args), null);
    }

    public static void p(String message, c_2 data) {
        log(e_2.ERROR, message, data);
    }

    public static void q(String message) {
        log(e_2.ERROR, message, null);
    }
}
