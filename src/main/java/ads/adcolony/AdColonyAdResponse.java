/*
 * Carries one AdColony ad from the loaders' request step to their show step. The banner loader
 * fills the banner view, and the interstitial and rewarded loaders fill the interstitial; show
 * methods read back whichever field applies.
 */
package ads.adcolony;

import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyInterstitial;

import network.BaseAdResponse;

public class AdColonyAdResponse extends BaseAdResponse {
    private AdColonyInterstitial interstitial;
    private AdColonyAdView bannerView;

    protected AdColonyAdView getBannerView() {
        return bannerView;
    }

    protected AdColonyInterstitial getInterstitial() {
        return interstitial;
    }

    void setInterstitial(AdColonyInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    void setBannerView(AdColonyAdView bannerView) {
        this.bannerView = bannerView;
    }

    /**
     * The base response gets null, so the ad object is attached only afterwards, through the
     * package-private setters.
     */
    protected AdColonyAdResponse() {
        super(null);
    }

}
