/*
 * Builds a new map of the device brand, OS release, default locale and time-zone id on each call
 * to getInfo.
 */
package device;

import android.content.Context;
import android.os.Build;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Locale;

/** Device data sent with each upstream message. */
public final class DeviceInfo {

    public DeviceInfo(Context context) {
    }

    /**
     * Values are read at call time, so a change of locale or time zone appears on the next call.
     */
    public AbstractMap<String, String> getInfo() {
        HashMap<String, String> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("locale", Locale.getDefault().toString());
        info.put("timezone", java.util.TimeZone.getDefault().getID());
        return info;
    }
}
