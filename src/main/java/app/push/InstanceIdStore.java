/*
 * Keeps push registration data in PrefsStore behind a lazily created singleton: the token, the
 * token state, the sender id and the instance id. Callers must call getInstance before the static
 * initSenderId, because that method reads the singleton directly. The sender id comes from the
 * manifest meta-data token. It is validated, stored under "$sender_id", and re-parsed from the
 * manifest whenever the stored value is missing or empty. The log level is also read from manifest
 * meta-data and cached in a static field.
 */
package app.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pushpole.sdk.internal.log.LogData;
import com.pushpole.sdk.internal.log.LogLevel;
import com.pushpole.sdk.internal.log.PushLog;

import common.SendException;
import prefs.PrefsStore;

public class InstanceIdStore {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile InstanceIdStore instance;
    public Context context;

    private static LogLevel logLevel;

    private InstanceIdStore(Context context) throws NullPointerException {
        this.context = context;
    }

    /**
     * The first call builds the instance with the given context, and every call then replaces it
     * with that context's application context. A null context throws NullPointerException at the
     * replacement step.
     */
    public static InstanceIdStore getInstance(Context context) {
        if (instance == null) {
            synchronized (InstanceIdStore.class) {
                if (instance == null) {
                    instance = new InstanceIdStore(context);
                }
            }
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Static so state can be written without an instance; getTokenState reads the same key, with 0
     * as the default.
     */
    public static void saveTokenState(Context context, int state) {
        PrefsStore.getInstance(context).putInt("$token_state", state);
    }

    /**
     * Reads the manifest meta-data token and keeps only the part after the first underscore. For
     * example, "abc_12345" splits into ["abc", "12345"] and gives "12345". A token without an
     * underscore leaves senderId null and fails as "senderId is null". "abc_" splits to just
     * ["abc"] because trailing empty strings are dropped, so split[1] throws and is reported as a
     * bad token.
     */
    private static String parseSenderId(Context context) throws SendException {
        String senderId = null;
        ApplicationInfo ai;
        String packageName = context.getPackageName();
        try {
            ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            String tokenFromManifest = ai.metaData == null ? null : ai.metaData.getString("com.pushpole.sdk.token");
            if (tokenFromManifest == null) {
                throw new SendException("provided token is null");
            }

            if (tokenFromManifest.isEmpty()) {
                throw new SendException("provided token is empty");
            }

            try {
                if (tokenFromManifest.contains("_")) {
                    String[] split = tokenFromManifest.split("_");
                    senderId = split[1];
                }
            } catch (Exception e) {
                throw new SendException("provided token problem - bad token - " + e.getLocalizedMessage());
            }

            if (senderId == null) {
                throw new SendException("provided senderId is null");
            }

            if (senderId.isEmpty()) {
                throw new SendException("provided senderId is empty");
            }

            senderId = senderId.replaceAll("", "");

            try {
                // The result is discarded; parsing only confirms the id is all digits within long
                // range, so "12a" or a 20-digit id is rejected.
                Long.parseLong(senderId);
            } catch (NumberFormatException nfe) {
                throw new SendException("provided senderId is not a valid integer");
            }

            return senderId;
        } catch (PackageManager.NameNotFoundException e) {
            throw new SendException("packageName " + packageName + " can not be found");
        }
    }

    private void storeSenderId(String senderId) {
        PrefsStore.getInstance(context).putString("$sender_id", senderId);
    }

    private static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * Uses the static instance, so calling this before getInstance throws NullPointerException.
     */
    public static void initSenderId() throws SendException {
        String senderId = parseSenderId(instance.context);
        instance.storeSenderId(senderId);
    }

    public final String getToken() {
        return PrefsStore.getInstance(context).getString("$token", null);
    }

    public final void setTokenState(int state) {
        saveTokenState(context, state);
    }

    public final void setToken(String token) {
        PrefsStore.getInstance(context).putString("$token", token);
    }

    public final int getTokenState() {
        return PrefsStore.getInstance(context).getInt("$token_state", 0);
    }

    /**
     * The stored value is used first; if it is null or empty, the manifest is parsed, the result
     * is stored and then read back. If the read-back is still empty, the parsed value is returned
     * directly with a warning. Manifest parse failures propagate as SendException.
     */
    public final String getSenderId() throws SendException {
        String senderId = PrefsStore.getInstance(context).getString("$sender_id", null);

        if (!isNotEmpty(senderId)) {
            String senderIdFromManifest = parseSenderId(context);
            storeSenderId(senderIdFromManifest);
            senderId = PrefsStore.getInstance(context).getString("$sender_id", null);
            if (isNotEmpty(senderId)) {
                PushLog.debug("senderId successfully retrieved from manifest and sharedPref");
            } else {
                String errorMessage = "Check format of senderId from sharedPref failed";
                errorMessage += " - senderId is: " + senderId;
                errorMessage += " - set senderId with senderIdFromManifest";
                PushLog.warn(errorMessage, new LogData("senderIdFromManifest", senderIdFromManifest));
                return senderIdFromManifest;
            }
        }

        return senderId;
    }

    public final String getInstanceId() {
        return PrefsStore.getInstance(context).getString("$instance_id", null);
    }

    /**
     * True only when the stored state is exactly 2; with nothing stored, the default of 0 makes it
     * false.
     */
    public final boolean isTokenRegistered() {
        return getTokenState() == 2;
    }

    // An unrecognized manifest value keeps the previously resolved level.
    public final LogLevel getLogLevel() {
        ApplicationInfo ai;

        try {
            // If the package cannot be found, null is returned and the cached level is left
            // unchanged.
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // A missing key becomes "", which matches no branch; a manifest with no meta-data at all
        // throws NullPointerException here. Matching ignores case, and the key "warning" maps to
        // WARN.
        String levelName = ai.metaData.getString("pushpole_log_level", "")
                .toLowerCase();
        if ("debug".equals(levelName)) {
            logLevel = LogLevel.DEBUG;
        } else if ("info".equals(levelName)) {
            logLevel = LogLevel.INFO;
        } else if ("warning".equals(levelName)) {
            logLevel = LogLevel.WARN;
        } else if ("error".equals(levelName)) {
            logLevel = LogLevel.ERROR;
        } else if ("fatal".equals(levelName)) {
            logLevel = LogLevel.FATAL;
        }
        // The level is a static shared by all callers. An unmatched value before any match was
        // made returns null.
        return logLevel;
    }
}
