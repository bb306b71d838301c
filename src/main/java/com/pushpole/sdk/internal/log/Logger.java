package com.pushpole.sdk.internal.log;

/** Warnings of the message parsers. */
public final class Logger {

    /**
     * Formats with String.format and logs at WARN.
     */
    public static void warn(String format, Object... args) {
        PushLog.warnFormat(format, args);
    }
}
