/* Stand-in for the AppLovin SDK (not on Maven Central): only what the app calls. */
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One SDK for the app. It serves an ad for every zone at once, except the zones a test names in
 * {@link #failingZones}; every ad shown lands in {@link #shown} (its window, which the user closes).
 */
public class AppLovinSdk {
    public static final Set<String> failingZones = new HashSet<>();
    public static final List<Object> shown = new ArrayList<>();
    private static AppLovinSdk instance;

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return getInstance(context);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null)
            instance = new AppLovinSdk();
        return instance;
    }

    public void initializeSdk() {
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }

    /**
     * Hands a zone's ad to the listener, or the SDK's "no fill" code (204).
     */
    public static void load(String zoneId, AppLovinAdLoadListener listener) {
        // Answers before returning, unlike AppLovin, which loads ads over the network and answers
        // later.
        if (failingZones.contains(zoneId))
            listener.failedToReceiveAd(204);
        else
            listener.adReceived(new AppLovinAd(zoneId));
    }
}
