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
     * The constructor sets the ad view of a banner; the adapters set the interstitial, native or
     * rewarded ad they loaded.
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

    void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    void setRewardedAd(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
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
