/* Stand-in for Google Mobile Ads (play-services-ads is not on Maven Central): only what the app calls. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
