/*
 * Names the active network as wifi, mobile or none through ConnectivityManager, and turns a
 * permission failure into a checked NetworkInfoException.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The type of network the device is on. */
public final class NetworkInfoReader {

    /** "wifi", "mobile" or "none" */
    public static String getNetworkType(Context context) throws NetworkInfoException {
        try {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // No active network, or one that is not yet connected, counts as none.
            if (network == null || !network.isConnected()) {
                return "none";
            }
            // Any connected type other than Wi-Fi, Ethernet included, is reported as mobile.
            return network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (SecurityException e) {
            throw new NetworkInfoException(e);
        }
    }
}
