/*
 * Holds what an AppLovin load produced so the show or destroy step can use it: the loaded ad, plus
 * the banner view for banners or the preloaded interstitial for rewarded video. The
 * package-private setters are filled inside the adapters' load callbacks, and the getters are read
 * later at show or destroy time.
 */
package applovin;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;

import adnetwork.AdResponse;

public class AppLovinAdResponse extends AdResponse {

    private AppLovinAd ad;
    private AppLovinAdView adView;
    private AppLovinIncentivizedInterstitial interstitial;

    protected AppLovinAdResponse() {
        super(null);
    }

    void setAd(AppLovinAd ad) {
        this.ad = ad;
    }

    void setAdView(AppLovinAdView adView) {
        this.adView = adView;
    }

    void setInterstitial(AppLovinIncentivizedInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    protected AppLovinAdView getAdView() {
        return this.adView;
    }

    protected AppLovinAd getAd() {
        return this.ad;
    }

    protected AppLovinIncentivizedInterstitial getInterstitial() {
        return interstitial;
    }
}
