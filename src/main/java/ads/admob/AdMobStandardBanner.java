/*
 * Loads and shows an AdMob banner view. On the main thread, requestStandardBannerAd converts the
 * requested banner type to an AdSize, builds an AdView with that size and the zone id as ad unit,
 * and loads it. The first load is passed to onAdResponse as an AdMobAdResponse holding the view.
 * showStandardBannerAd then adds that view to an empty container and sets the shown flag, and
 * later loads of the same view are reported as refreshes. destroyStandardBanner destroys the view
 * held in an AdMob response.
 */
package ads.admob;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import h3.AdNetworkError;
import adnetwork.AdResponse;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;

/**
 Managing Standard Ad Type
*  -> extend banner.BaseStandardBannerAd and give ads plus standard callbacks
* */
public class AdMobStandardBanner extends banner.BaseStandardBannerAd {

    /**
     * Set once in the constructor and passed to every AdView this instance loads.
     */
    private final AdRequest adRequest;
    public AdMobStandardBanner(AdRequest adRequest) {
        super();
        this.adRequest = adRequest;
    }

    /**
     * -> loading ad for requesting method
     * -> Reports An Error if the TapsellPlus BannerType is not valid for AdNetwork
     * -> once loaded, delivers the response, or reports the refresh if the banner is already shown.
     *
     **/
    private void loadStandardBanner(StandardBannerAdRequestParams adRequestParams) {
         // A banner type the converter cannot map gives null, and the request ends with an error
         // before any view is made.
         AdSize adSize= bannersize.BannerSizeConverter.convert(adRequestParams.getTapsellPlusBannerType());

        if (adSize != null) {
            // A new view is made for each load and captured by the listener below, so the response
            // and any later refreshes refer to this same view.
            AdView adMobView = new AdView(adRequestParams.getActivity());
            adMobView.setAdSize(adSize);
            adMobView.setAdUnitId(adRequestParams.getAdNetworkZoneId());

            adMobView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Logger.log(false, "AdMobStandardBanner", "onAdLoaded");
                    // The shown flag separates the first load from later ones. The first
                    // onAdLoaded delivers a response. After showStandardBanner sets the flag,
                    // another onAdLoaded on this view reports onAdRefreshed for the zone instead.
                    if (isAdShown()) {
                        onAdRefreshed(new adnetwork.ZoneInfo(adRequestParams.getAdNetworkZoneId()));
                    } else {
                        onAdResponse(new AdMobAdResponse(adMobView, adRequestParams.getAdNetworkZoneId()));
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // The SDK's error message is passed on, tagged with the zone id and AD_MOB.
                    onRequestError(new AdNetworkError(adRequestParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, error.getMessage()));
                }
            });
            adMobView.loadAd(adRequest);
        } else {
            Logger.error("AdMobStandardBanner", "This Banner Size is not Valid for AdMob!");
            onRequestError(new AdNetworkError(adRequestParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, "This Banner Size is not Valid for AdMob!"));
        }
    }

    /**
     * -> Request an Standard Banner Ad
     *
     **/
    @Override
    public void requestStandardBannerAd(StandardBannerAdRequestParams adRequestParams, adnetwork.AdRequestCallback requestAdCallback) {
        super.requestStandardBannerAd(adRequestParams, requestAdCallback);
        // Size conversion, view creation and loading all run inside this main-thread task.
        ThreadUtils.runOnMainThread(() -> loadStandardBanner(adRequestParams));
    }

    /**
     * -> Destroy A Standard Banner Ad
     *      - destroy the ad view if there is a Standard Banner ad object in the response.
     */
    @Override
    public void destroyStandardBanner(AdResponse adResponse, ViewGroup adContainer) {
        super.destroyStandardBanner(adResponse, adContainer);
        // Responses from other networks, and AdMob responses without a view (such as those from
        // interstitial, native or rewarded loads), get only the base handling.
        if (adResponse instanceof AdMobAdResponse) {
            AdMobAdResponse castedResponse = (AdMobAdResponse) adResponse;
            if (castedResponse.getAdView() != null)
                castedResponse.getAdView().destroy();
        }
    }

    /**
     * -> Show An Standard Ad
     *          - this ad view will added to the container, if the container is empty
     **/
    private void showStandardBanner(AdNetworkStandardShowParams showParams, AdMobAdResponse adResponse) {
        // The view is added only to an empty container. Example: a container that already has one
        // child gives a child count of 1, a show error is reported, and the shown flag stays
        // false, so a later load still delivers a new response.
        if (showParams.getAdContainer().getChildCount() == 0) {
            showParams.getAdContainer().addView(adResponse.getAdView());
            onAdShown(new adnetwork.ZoneInfo(showParams.getAdNetworkZoneId()));
            // Set after onAdShown; from here on, the listener in loadStandardBanner treats new
            // loads of this view as refreshes.
            setAdShown(true);
        } else {
            onShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, "adContainer should not have child!"));
        }
    }

    @Override
    public void showStandardBannerAd(AdNetworkStandardShowParams showParams) {
        super.showStandardBannerAd(showParams);
        Logger.log(false, "AdMobStandardBanner", "showStandardBannerAd() Called.");
        // A null response or one from another network fails instanceof and ends as a show error.
        if (!(showParams.getAdResponse() instanceof AdMobAdResponse)) {
            AdNetworkEnum adNetworkEnum = AdNetworkEnum.AD_MOB;
            Logger.log(false, "AdMobStandardBanner", "The Ad Response Is Not Instance of " + adNetworkEnum.name());
            onShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), adNetworkEnum, "The Ad Response Is Not Instance of "+adNetworkEnum.name()));
            return;
        }
        AdMobAdResponse adResponse = (AdMobAdResponse) showParams.getAdResponse();
        // Responses from non-banner loads hold no view and stop here.
        if (adResponse.getAdView() == null) {
            Logger.log(false, "AdMobStandardBanner", "The Ad Is Null to Show!");
            onShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, "The Ad Is Null to Show!"));
            return;
        }
        // The view is added to the container on the main thread.
        ThreadUtils.runOnMainThread(()->showStandardBanner(showParams,adResponse));
    }
}
