/*
 * A lazily created singleton that prefixes each message with the activity's class name and passes
 * it to the Logger call that matches its level.
 */
package logging;

import android.app.Activity;

import ir.tapsell.plus.Logger;

/**
 * The mediation's events worth keeping (errors a user met), by level.
 */
public class LogManager {
    private static LogManager instance;

    public static LogManager getInstance() {
        if (instance == null)
            instance = new LogManager();
        return instance;
    }

    public void log(Activity activity, String message, LogLevel level) {
        // A null activity gives an empty prefix, so the message is logged without one.
        String where = activity == null ? "" : activity.getLocalClassName() + ": ";
        // DEBUG, or any level other than ERROR and WARNING, falls through to Logger.log.
        if (level == LogLevel.ERROR)
            Logger.error("LogManager", where + message);
        else if (level == LogLevel.WARNING)
            Logger.logWarning("LogManager", where + message);
        else
            Logger.log(false, "LogManager", where + message);
    }
}
