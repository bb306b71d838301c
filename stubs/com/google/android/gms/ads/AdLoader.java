/* Stand-in for Google Mobile Ads (play-services-ads is not on Maven Central): only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The stand-in's native ad loader: one ad with a headline, or no fill for a unit in
 * {@link MobileAds#failingAdUnits}.
 */
public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /**
     * Calls back before returning, unlike Google Mobile Ads, which loads asynchronously and calls
     * back later.
     */
    public void loadAd(AdRequest request) {
        if (MobileAds.failingAdUnits.contains(adUnitId))
            adListener.onAdFailedToLoad(new LoadAdError("No fill for " + adUnitId));
        else
            nativeListener.onNativeAdLoaded(new NativeAd("Ad of " + adUnitId));
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
