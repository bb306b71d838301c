/* Stand-in for the AdColony SDK (not on Maven Central): only what the app calls. */
package com.adcolony.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves an ad for every configured zone at once, except the zones a test names in
 * {@link #failingZones}; every ad shown lands in {@link #shown}.
 */
public class AdColony {
    public static final Set<String> failingZones = new HashSet<>();
    public static final List<Object> shown = new ArrayList<>();
    private static Activity activity;
    private static AdColonyRewardListener rewardListener;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.activity = activity;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        // Answers before returning, unlike AdColony, whose request answers arrive later, once the
        // ad has loaded.
        if (failingZones.contains(zoneId))
            listener.onRequestNotFilled(new AdColonyZone(zoneId));
        else
            listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
        return true;
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        if (failingZones.contains(zoneId))
            listener.onRequestNotFilled(new AdColonyZone(zoneId));
        else
            listener.onRequestFilled(new AdColonyAdView(activity));
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }
}
