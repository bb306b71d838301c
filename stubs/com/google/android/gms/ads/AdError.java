/* Stand-in for Google Mobile Ads (play-services-ads is not on Maven Central): only what the app calls. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
