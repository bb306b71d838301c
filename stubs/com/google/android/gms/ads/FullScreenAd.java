/* Stand-in for Google Mobile Ads (play-services-ads is not on Maven Central): only what the app calls. */
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * What the stand-in interstitial and rewarded ads share: showing is recorded and reported; the
 * user's closing the ad is {@link #dismiss()}.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Activity activity) {
        MobileAds.shown.add(this);
        if (callback != null)
            callback.onAdShowedFullScreenContent();
    }

    public void dismiss() {
        if (callback != null)
            callback.onAdDismissedFullScreenContent();
    }
}
