/*
 * A lazily created singleton that needs initialize() before any getter that reads the context, or
 * those getters throw NullPointerException. Until then, getAppKey simply returns null. Device
 * model and OS version are read from Build on each call.
 */
package q3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app and device a waterfall is asked for, and the app's key on the waterfall server.
 */
public class AppInfoProvider {
    private static AppInfoProvider instance;
    private Context context;
    private String appKey;

    public static AppInfoProvider getInstance() {
        if (instance == null)
            instance = new AppInfoProvider();
        return instance;
    }

    public void initialize(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return context.getApplicationInfo().packageName;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            // Looks up this app's own package. The checked NameNotFoundException must still be
            // handled, and null is returned if it occurs.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    public static class DeviceInfo {
        public String getModel() {
            return Build.MODEL;
        }

        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }
    }
}
