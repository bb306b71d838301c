package report;

import android.app.Activity;

import logging.LogLevel;
import logging.LogManager;

/**
 * Reports an error of a given type (such as "PLUS_SHOW_ERROR") met in an activity.
 */
public class ErrorReporter {
    public static void sendError(Activity activity, String message, String type) {
        // Logged at ERROR as "type: message", for example "PLUS_SHOW_ERROR: no fill".
        LogManager.getInstance().log(activity, type + ": " + message, LogLevel.ERROR);
    }

    public static void report(Activity activity, String message, String type) {
        // Same as sendError.
        sendError(activity, message, type);
    }
}
