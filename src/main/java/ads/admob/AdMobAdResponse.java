package ads.admob;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import adnetwork.AdResponse;

/**
 * - In this class, we provide the ad response object, which may be an Adview or anything else. 
 * - The object is used at the show methods.
*/
public class AdMobAdResponse extends AdResponse {


    /**
     * Only the ad view is set by the shown constructor; the interstitial, native and rewarded
     * fields stay null here, so their getters return null unless set elsewhere.
     */
    private AdView adView;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private RewardedAd rewardedAd;

    /**
     * Protected, so only classes in this package or subclasses build AdMob responses; the zone id
     * goes to the base response.
     */
    protected AdMobAdResponse(AdView adView, String adNetworkZoneId) {
        super(adNetworkZoneId);
        this.adView = adView;
    }

    protected AdView getAdView() {
        return adView;
    }

    protected InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    protected NativeAd getNativeAd() {
        return nativeAd;
    }

    protected RewardedAd getRewardedAd() {
        return rewardedAd;
    }
}
