/* Stand-in for the AppLovin SDK (not on Maven Central): only what the app calls. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * The stand-in's interstitial window; the user's closing it is {@link #dismiss()}.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAd ad;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    /**
     * Ignored in this stub, unlike AppLovin, which reports video playback to this listener.
     */
    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
    }

    public void showAndRender(AppLovinAd ad) {
        this.ad = ad;
        AppLovinSdk.shown.add(this);
        displayListener.adDisplayed(ad);
    }

    public void dismiss() {
        displayListener.adHidden(ad);
    }
}
