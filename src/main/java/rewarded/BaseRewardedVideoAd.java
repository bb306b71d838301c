/*
 * Routes AdTypeAdapter's request and show to rewarded-video names, which end in onRequest and
 * onShow. It also reports a reward to the show listener with the network zone id.
 */
package rewarded;

import adnetwork.AdNetworkRequestListener;
import adnetwork.AdRequestCallback;
import adnetwork.AdRequestListener;
import adnetwork.AdTypeAdapter;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

/**
 * A rewarded video adapter; the request names hand on to each other as in
 * {@link interstitial.BaseInterstitialAd}.
 */
public abstract class BaseRewardedVideoAd extends AdTypeAdapter {
    public void requestRewardedVideoAd(GeneralAdRequestParams params, AdRequestCallback callback) {
        onRequest(params, callback);
    }

    /**
     * Each overload casts and calls the next one, so an AdNetworkRequestListener passes through
     * network.AdRequestListener to the AdRequestCallback version, which alone does the work.
     */
    public void requestRewardedVideoAd(GeneralAdRequestParams params, network.AdRequestListener callback) {
        requestRewardedVideoAd(params, (AdRequestCallback) callback);
    }

    public void requestRewardedVideoAd(GeneralAdRequestParams params, AdNetworkRequestListener callback) {
        requestRewardedVideoAd(params, (network.AdRequestListener) callback);
    }

    public void showRewardedVideoAd(AdNetworkShowParams params) {
        onShow(params);
    }

    public void onRewarded(AdNetworkShowParams params) {
        // Only the network zone id is reported; no reward amount or kind is carried.
        params.getShowAdListener().onRewarded(new h3.GeneralAdModel(params.getAdNetworkZoneId()));
    }

    @Override
    public void request(GeneralAdRequestParams params, AdRequestListener listener) {
        requestRewardedVideoAd(params, listener);
    }

    @Override
    public void show(AdNetworkShowParams params) {
        showRewardedVideoAd(params);
    }
}
