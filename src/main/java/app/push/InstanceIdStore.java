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
    private static volatile InstanceIdStore instance;
    public Context context;

    private static LogLevel logLevel;

    private InstanceIdStore(Context context) throws NullPointerException {
        this.context = context;
    }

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

    public static void saveTokenState(Context context, int state) {
        PrefsStore.getInstance(context).putInt("$token_state", state);
    }

    private static String parseSenderId(Context context) throws SendException {
        String senderId = null;
        ApplicationInfo ai;
        String packageName = context.getPackageName();
        try {
            ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            String senderIdFromManifest = ai.metaData == null ? null : ai.metaData.getString("com.pushpole.sdk.token");
            if (senderIdFromManifest == null) {
                String errorMessage = "provided token is null";
                throw new SendException(errorMessage);
            }

            if (senderIdFromManifest.isEmpty()) {
                String errorMessage = "provided token is empty";
                throw new SendException(errorMessage);
            }

            try {
                if (senderIdFromManifest.contains("_")) {
                    String[] split = senderIdFromManifest.split("_");
                    senderId = split[1];
                }
            } catch (Exception e) {
                String errorMessage = "provided token problem - bad token - " + e.getLocalizedMessage();
                throw new SendException(errorMessage);
            }

            if (senderId == null) {
                String errorMessage = "provided senderId is null";
                throw new SendException(errorMessage);
            }

            if (senderId.isEmpty()) {
                String errorMessage = "provided senderId is empty";
                throw new SendException(errorMessage);
            }

            senderId = senderId.replaceAll("", "");

            try {
                Long.parseLong(senderId);
            } catch (NumberFormatException nfe) {
                String errorMessage = "provided senderId is not a valid integer";
                throw new SendException(errorMessage);
            }

            return senderId;
        } catch (PackageManager.NameNotFoundException e) {
            String errorMessage = "packageName " + packageName + " can not be found";
            throw new SendException(errorMessage);
        }
    }

    private void storeSenderId(String senderId) {
        PrefsStore.getInstance(context).putString("$sender_id", senderId);
    }

    private static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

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

    public final String getSenderId() throws SendException {
        String senderId = PrefsStore.getInstance(context).getString("$sender_id", null);

        if (!isNotEmpty(senderId)) {
            String senderIdFromManifest = parseSenderId(context);
            storeSenderId(senderIdFromManifest);
            senderId = PrefsStore.getInstance(context).getString("$sender_id", null);
            if (isNotEmpty(senderId)) {
                String errorMessage = "senderId successfully retrieved from manifest and sharedPref";
                PushLog.debug(errorMessage);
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

    public final boolean isTokenRegistered() {
        return getTokenState() == 2;
    }

    // An unrecognized manifest value keeps the previously resolved level.
    public final LogLevel getLogLevel() {
        ApplicationInfo ai;

        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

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
        return logLevel;
    }
}
