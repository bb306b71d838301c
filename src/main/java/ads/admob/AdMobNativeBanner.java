/*
 * Requests and shows an AdMob native ad. requestNativeAd runs the base method, then either returns
 * an empty AdResponse for the Unity platform or builds an AdLoader on the main thread. That
 * loader's NativeLoadedListener wraps the loaded ad in an AdMobAdResponse and passes it to
 * onAdResponse. showNativeAd checks that response, then fills the ad holder on the main thread and
 * reports onAdShown. clickNativeAd and destroyNativeAd act on the native ad only for AdMob
 * responses, after their base methods run.
 */
package ads.admob;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import h3.AdNetworkError;
import adnetwork.AdResponse;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.NativeManager;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;

/** Managing native Ad Type
*  -> extend nativebanner.BaseNativeBanner and give ads plus standard callbacks
 * **/
public class AdMobNativeBanner extends nativebanner.BaseNativeBanner {

    /**
     * Set once in the constructor and passed to every AdLoader this instance builds.
     */
    private final AdRequest adRequest;

    public AdMobNativeBanner(AdRequest adRequest) {
        super();
        this.adRequest = adRequest;
    }


    /**
     * -> loading ad for requesting method
     * -> makes an ad request and passes the nativeAd to the load listener.
     **/
    private void loadNativeAd(GeneralAdRequestParams adRequestParams) {
        // forNativeAd handles success, while the AdListener below only logs clicks and reports
        // load failure, so each load ends through one of these two paths.
        AdLoader adLoader = new AdLoader.Builder(adRequestParams.getActivity(), adRequestParams.getAdNetworkZoneId())
                .forNativeAd(new NativeLoadedListener(this, adRequestParams))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // Clicks are only logged here; no click callback is passed to the base
                        // class.
                        Logger.log(false, "AdMobNativeBanner", "onAdClicked");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // The SDK's error message is passed on, tagged with the zone id and
                        // AD_MOB.
                        onRequestError(new AdNetworkError(adRequestParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, error.getMessage()));
                    }
                }).build();
        adLoader.loadAd(adRequest);
    }

    /**
     * -> on Unity, only an empty ad response with the zone id is returned
     **/
    private void requestUnityNativeAd(@NonNull GeneralAdRequestParams adRequestParams, adnetwork.AdRequestCallback requestAdCallback) {
        // The response is a plain AdResponse, not an AdMobAdResponse, so showNativeAd rejects it
        // at its instanceof check with a show error. requestAdCallback is not used here.
        onAdResponse(new AdResponse(adRequestParams.getAdNetworkZoneId()));
    }

    /**
     * -> Request an NativeBanner Ad
     **/
    @Override
    public void requestNativeAd(GeneralAdRequestParams adRequestParams, adnetwork.AdRequestCallback requestAdCallback) {
        super.requestNativeAd(adRequestParams, requestAdCallback);
        Logger.log(false, "AdMobNativeBanner", "requestNativeAd() Called.");
        // Unity requests skip the SDK load entirely.
        if (adRequestParams.getSdkPlatform().equals(SdkPlatform.Unity)) {
            requestUnityNativeAd(adRequestParams, requestAdCallback);
        } else {
            // The AdLoader is built and started on the main thread, as the Mobile Ads SDK expects.
            ThreadUtils.runOnMainThread(() -> loadNativeAd(adRequestParams));
        }
    }

    /**
     * -> Show An NativeAd
     * -> populates the ad holder with the native ad and reports it as shown.
     **/
    private void showNativeAd2(AdNetworkNativeShowParams adapterShowNativeAdParams, AdMobAdResponse nativeAdResponse) {
        // Runs on the main thread because it fills views in the ad holder; onAdShown is reported
        // only after the holder has been populated.
        NativeManager.populateNativeAd(adapterShowNativeAdParams.getAdHolder(),
                nativeAdResponse.getNativeAd());
        onAdShown(new adnetwork.ZoneInfo(adapterShowNativeAdParams.getAdNetworkZoneId()));
    }

    @Override
    public void showNativeAd(AdNetworkNativeShowParams adapterShowNativeAdParams) {
        super.showNativeAd(adapterShowNativeAdParams);
        Logger.log(false, "AdMobNativeBanner", "showNativeAd() Called.");
        // The empty response from requestUnityNativeAd, for example, ends here because it is not
        // an AdMobAdResponse.
        if (!(adapterShowNativeAdParams.getAdResponse() instanceof AdMobAdResponse)) {
            AdNetworkEnum adNetworkEnum = AdNetworkEnum.AD_MOB;
            Logger.log(false, "AdMobNativeBanner", "The Ad Response Is Not Instance of " + adNetworkEnum.name());
            onShowError(new AdNetworkError(adapterShowNativeAdParams.getAdNetworkZoneId(), adNetworkEnum, "The Ad Response Is Not Instance of "+adNetworkEnum.name()));
            return;
        }
        AdMobAdResponse nativeAdResponse = (AdMobAdResponse) adapterShowNativeAdParams.getAdResponse();
        // A response from a banner, interstitial or rewarded load holds no native ad and stops
        // here.
        if (nativeAdResponse.getNativeAd() == null) {
            Logger.log(false, "AdMobNativeBanner", "The Ad Is Null to Show!");
            onShowError(new AdNetworkError(adapterShowNativeAdParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, "The Ad Is Null to Show!"));
            return;
        }
        ThreadUtils.runOnMainThread(()->showNativeAd2(adapterShowNativeAdParams, nativeAdResponse));

    }

    /** click the native ad of an AdMob response
     * */
    @Override
    public void clickNativeAd(AdResponse adResponse) {
        super.clickNativeAd(adResponse);
        // Responses of other types get only the base handling; for AdMob responses the native ad
        // itself receives the click, with an empty Bundle.
        if (adResponse instanceof AdMobAdResponse)
            ((AdMobAdResponse) adResponse).getNativeAd().performClick(new Bundle());
    }

    /** destroy the native ad of an AdMob response
     * */
    @Override
    public void destroyNativeAd(AdResponse adResponse) {
        super.destroyNativeAd(adResponse);
        // Destroys the native ad only for AdMob responses; other types get only the base handling.
        if (adResponse instanceof AdMobAdResponse) {
            AdMobAdResponse castedResponse = (AdMobAdResponse) adResponse;
            castedResponse.getNativeAd().destroy();
        }
    }

}
