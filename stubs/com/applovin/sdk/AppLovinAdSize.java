/* Stand-in for the AppLovin SDK (not on Maven Central): only what the app calls. */
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(320, 50);
    public static final AppLovinAdSize MREC = new AppLovinAdSize(300, 250);
    public static final AppLovinAdSize LEADER = new AppLovinAdSize(728, 90);

    private final int width;
    private final int height;

    public AppLovinAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
