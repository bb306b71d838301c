/*
 * Gives the device's ANDROID_ID, a DisplayInfo snapshot and the network operator's name, each read
 * from the system when asked for.
 */
package device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The device's id, carrier and display. */
public final class DeviceInfoCollector {

    private final Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        // ANDROID_ID from the secure settings; on Android 8 and later it differs per app signing
        // key and user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public DisplayInfo getDisplayInfo() {
        return new DisplayInfo(context);
    }

    public static String getCarrier(Context context) {
        // Name of the current network operator, which can be empty, for example when there is no
        // SIM.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }
}
