/* Stand-in for Google Mobile Ads (play-services-ads is not on Maven Central): only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the stand-in. A test names the ad units that get no fill in {@link #failingAdUnits};
 * every ad shown lands in {@link #shown}, every native ad clicked in {@link #clicked}.
 */
public class MobileAds {
    public static boolean initialized;
    public static final Set<String> failingAdUnits = new HashSet<>();
    public static final List<Object> shown = new ArrayList<>();
    public static final List<NativeAd> clicked = new ArrayList<>();

    public static void initialize(Context context) {
        initialized = true;
    }

    public static <T> void loadAd(String adUnitId, AdLoadCallback<T> callback, T ad) {
        // Calls back before returning; Google Mobile Ads loads asynchronously.
        if (failingAdUnits.contains(adUnitId))
            callback.onAdFailedToLoad(new LoadAdError("No fill for " + adUnitId));
        else
            callback.onAdLoaded(ad);
    }
}
