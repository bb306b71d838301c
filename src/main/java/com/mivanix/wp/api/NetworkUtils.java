/*
 * Reports whether the Wi-Fi or the mobile network is currently connected, using
 * ConnectivityManager's NetworkInfo for each of the two types.
 */
package com.mivanix.wp.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * Returns true when at least one of the two types is connected; other network types are not
     * checked.
     */
    public static Boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivity =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Either network type may be absent on the device
        if ((wifiInfo == null || !wifiInfo.isConnected()) && (mobileInfo == null || !mobileInfo.isConnected())) {
            return false;
        } else return true;
    }
}
