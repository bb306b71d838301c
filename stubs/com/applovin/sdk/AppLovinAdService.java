/* Stand-in for the AppLovin SDK (not on Maven Central): only what the app calls. */
package com.applovin.sdk;

public class AppLovinAdService {
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        AppLovinSdk.load(zoneId, listener);
    }
}
