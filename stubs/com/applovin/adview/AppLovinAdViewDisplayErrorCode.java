/* Stand-in for the AppLovin SDK (not on Maven Central): only what the app calls. */
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
