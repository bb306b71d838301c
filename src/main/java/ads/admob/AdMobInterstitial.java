/*
 * Loads and shows an AdMob interstitial for one zone. requestInterstitialAd runs the base method,
 * then loads on the main thread with the AdRequest given at construction. A loaded ad is wrapped
 * in an AdMobAdResponse and handed to onAdResponse; a failure goes to onRequestError.
 * showInterstitialAd later takes that response back from the show parameters, checks its type and
 * its ad, sets a ShowEventsCallback and shows the ad on the main thread.
 */
package ads.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import h3.AdNetworkError;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

/**
 *  -> extend interstitial.BaseInterstitialAd and give ads plus standard callbacks
 * */
public class AdMobInterstitial extends interstitial.BaseInterstitialAd {

    /**
     * Set once in the constructor and passed to every load made through this instance.
     */
    private final AdRequest adRequest;

    public AdMobInterstitial(AdRequest adRequest) {
        super();
        this.adRequest = adRequest;
    }

    /**
     * -> loading ad for requesting method
     * */
    private void loadInterstitial(GeneralAdRequestParams adRequestParams) {
        // The zone id is used as the AdMob ad unit id. The result arrives later through the
        // callback, so this method reports only through onAdResponse or onRequestError.
        InterstitialAd.load(adRequestParams.getActivity(), adRequestParams.getAdNetworkZoneId(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // An interstitial has no banner view, so the view is null and the ad is stored
                // with its setter; showInterstitialAd reads it back with getInterstitialAd.
                AdMobAdResponse response = new AdMobAdResponse(null, adRequestParams.getAdNetworkZoneId());
                response.setInterstitialAd(interstitialAd);
                onAdResponse(response);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // The SDK's error message is passed on, tagged with the zone id and AD_MOB.
                onRequestError(new AdNetworkError(adRequestParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, error.getMessage()));
            }
        });

    }

    /**
     * -> Request an Interstitial Ad
    * **/
    @Override
    public void requestInterstitialAd(GeneralAdRequestParams adRequestParams, adnetwork.AdRequestCallback requestAdCallback) {
        super.requestInterstitialAd(adRequestParams, requestAdCallback);
        Logger.log(false, "AdMobInterstitial", "requestInterstitialAd() Called.");
        // Loading goes through ThreadUtils.runOnMainThread, as the Mobile Ads SDK expects its load
        // calls on the main thread.
        ThreadUtils.runOnMainThread(() -> loadInterstitial(adRequestParams));
    }

    /**
     * -> Show An Interstitial Ad
     **/

    private static void showInterstitial(AdMobAdResponse adMobInterstitialAdResponse, AdNetworkShowParams showParams) {
        adMobInterstitialAdResponse.getInterstitialAd().show(showParams.getActivity());
    }

    @Override
    public void showInterstitialAd(AdNetworkShowParams showParams) {
        super.showInterstitialAd(showParams);
        Logger.log(false, "AdMobInterstitial", "showInterstitialAd() Called.");
        // A response from another network, or a null response, fails instanceof here and ends as a
        // show error without anything being shown.
        if (!(showParams.getAdResponse() instanceof AdMobAdResponse)) {
            AdNetworkEnum adNetworkEnum = AdNetworkEnum.AD_MOB;
            Logger.log(false, "AdMobInterstitial", "The Ad Response Is Not Instance of " + adNetworkEnum.name());
            onShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), adNetworkEnum, "The Ad Response Is Not Instance of "+adNetworkEnum.name()));
            return;
        }
        AdMobAdResponse adResponse = (AdMobAdResponse) showParams.getAdResponse();
        // A response built by a banner or native load carries no interstitial, so it stops here.
        if (adResponse.getInterstitialAd() == null) {
            Logger.log(false, "AdMobInterstitial", "The Ad Is Null to Show!");
            onShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, "The Ad Is Null to Show!"));
            return;
        }
        // The callback is set before showing, so it is in place before any full-screen event.
        adResponse.getInterstitialAd().setFullScreenContentCallback(new ShowEventsCallback(this, showParams.getAdNetworkZoneId()));
        // Showing is also moved to the main thread; showInterstitial relies on the null check
        // above having passed.
        ThreadUtils.runOnMainThread(()->showInterstitial(adResponse,showParams));
    }

}
