package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The type of network the device is on. */
public final class NetworkInfoReader {

    /** "wifi", "mobile" (as Android names them), or "none" */
    public static String getNetworkType(Context context) throws LocationException {
        try {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            return network == null || !network.isConnected() ? "none" : network.getTypeName().toLowerCase();
        } catch (SecurityException e) {
            throw new LocationException(e);
        }
    }
}
