/*
 * Loads and shows an AdMob rewarded ad. requestRewardedVideoAd runs the base method and loads on
 * the main thread with the stored AdRequest. The loaded ad is kept in an AdMobAdResponse and
 * passed to onAdResponse; a failure goes to onRequestError. showRewardedVideoAd checks the
 * response from the show parameters and sets a ShowEventsCallback. It then shows the ad on the
 * main thread with a RewardEarnedListener, which reports onRewarded back to this adapter.
 */
package ads.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import h3.AdNetworkError;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

/**
 * -> extend rewarded.BaseRewardedVideoAd and give ads plus standard callbacks
 * */
public class AdMobRewardedVideo extends rewarded.BaseRewardedVideoAd {

    /**
     * Set once in the constructor and used for every load this instance makes.
     */
    private final AdRequest adRequest;

    public AdMobRewardedVideo(AdRequest adRequest) {
        super();
        this.adRequest = adRequest;
    }

    /**
     * -> loading ad for requesting method
     * */
    private void loadRewardedAd(GeneralAdRequestParams adRequestParams) {
        RewardedAd.load(adRequestParams.getActivity(), adRequestParams.getAdNetworkZoneId(), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The view is null because this is not a banner; the rewarded ad is stored with
                // its setter for showRewardedVideoAd to read back.
                AdMobAdResponse response = new AdMobAdResponse(null, adRequestParams.getAdNetworkZoneId());
                response.setRewardedAd(rewardedAd);
                onAdResponse(response);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // The SDK's error message is passed on, tagged with the zone id and AD_MOB.
                onRequestError(new AdNetworkError(adRequestParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, error.getMessage()));
            }
        });
    }

    /***
     * -> Request an RewardedVideo Ad
     * */
    @Override
    public void requestRewardedVideoAd(GeneralAdRequestParams adRequestParams, adnetwork.AdRequestCallback requestAdCallback) {
        super.requestRewardedVideoAd(adRequestParams, requestAdCallback);
        // The zone id is included in this log line.
        Logger.log(false, "AdMobRewardedVideo", "requestRewardedVideoAd " + adRequestParams.getAdNetworkZoneId());
        // The load runs through ThreadUtils.runOnMainThread, as the Mobile Ads SDK expects its
        // load calls on the main thread.
        ThreadUtils.runOnMainThread(() -> loadRewardedAd(adRequestParams));
    }

    /***
     * -> Show An RewardedVideo Ad
     * -> a reward listener is attached every time the ad is shown.
    * */

    private void showRewardedAd(AdMobAdResponse adResponse) {
        // A new RewardEarnedListener holding this adapter and the response is made for each show.
        // The activity is taken from the response, not from the show parameters.
        adResponse.getRewardedAd().show(adResponse.getActivity(), new RewardEarnedListener(this, adResponse));

    }

    @Override
    public void showRewardedVideoAd(AdNetworkShowParams showParams) {
        super.showRewardedVideoAd(showParams);
        Logger.log(false, "AdMobRewardedVideo", "showRewardedVideoAd() Called.");
        // A null response or one from another network fails instanceof and ends as a show error.
        if (!(showParams.getAdResponse() instanceof AdMobAdResponse)) {
            AdNetworkEnum adNetworkEnum = AdNetworkEnum.AD_MOB;
            Logger.log(false, "AdMobRewardedVideo", "The Ad Response Is Not Instance of " + adNetworkEnum.name());
            onShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), adNetworkEnum, "The Ad Response Is Not Instance of "+ adNetworkEnum.name()));
            return;
        }
        AdMobAdResponse adResponse = (AdMobAdResponse) showParams.getAdResponse();
        // A response from a banner, interstitial or native load holds no rewarded ad and stops
        // here.
        if (adResponse.getRewardedAd() == null) {
            Logger.log(false, "AdMobRewardedVideo", "The Ad Is Null to Show!");
            onShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, "The Ad Is Null to Show!"));
            return;
        }
        // The full-screen callback is set before the show is queued, so it is in place before the
        // ad appears.
        adResponse.getRewardedAd().setFullScreenContentCallback(new ShowEventsCallback(this, showParams.getAdNetworkZoneId()));
        ThreadUtils.runOnMainThread(()->showRewardedAd(adResponse));
    }

}
