/* Stand-in for Google Mobile Ads (play-services-ads is not on Maven Central): only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The stand-in's banner view: it loads at once, or fails for a unit in
 * {@link MobileAds#failingAdUnits}.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports before returning, unlike Google Mobile Ads, which loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        if (MobileAds.failingAdUnits.contains(adUnitId))
            adListener.onAdFailedToLoad(new LoadAdError("No fill for " + adUnitId));
        else
            adListener.onAdLoaded();
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
