/*
 * Requests and shows AdColony rewarded videos, which the SDK delivers as interstitial objects. A
 * request configures the SDK on the caller's thread and then posts the interstitial request to the
 * main thread, with an InterstitialEvents listener built from this loader and the zone id. A show
 * checks that the response is an AdColonyAdResponse with a present, unexpired interstitial. It
 * then registers a reward listener tied to this show's parameters and posts the show call to the
 * main thread.
 */
package ads.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;

import config.ConfigManager;

import h3.AdNetworkError;
import network.AdRequestListener;

import rewarded.BaseRewardedVideoAd;

import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.Logger;

public class AdColonyRewardedVideoLoader extends BaseRewardedVideoAd {
    private final AdColonyAppOptions appOptions;

    public AdColonyRewardedVideoLoader(AdColonyAppOptions applicationOptions) {
        super();
        appOptions = applicationOptions;
    }

    private static void showRewardedVideo(AdColonyAdResponse response) {
        AdColonyInterstitial ad = response.getInterstitial();
        ad.show();
    }

    /**
     * Runs on the main thread, posted by requestRewardedVideoAd after the SDK has been configured.
     */
    private void requestRewardedVideo(GeneralAdRequestParams params) {
        AdColony.requestInterstitial(params.getAdNetworkZoneId(), new InterstitialEvents(this, params.getAdNetworkZoneId()));
    }

    @Override
    public void requestRewardedVideoAd(GeneralAdRequestParams params, AdRequestListener callback) {
        super.requestRewardedVideoAd(params, callback);
        Logger.log(false, "AdColonyRewardedVideo", "requestRewardedVideoAd() Called.");
        // Configure runs synchronously before the posted request, so the SDK already knows this
        // zone when requestRewardedVideo runs.
        AdColony.configure(
                params.getActivity(),
                appOptions,
                ConfigManager.getInstance().adNetworkIds.adColonyId,
                params.getAdNetworkZoneId());

        ThreadUtils.runOnMainThread(
                () -> requestRewardedVideo(params));
    }

    @Override
    public void showRewardedVideoAd(AdNetworkShowParams adNetworkShowParams) {
        super.showRewardedVideoAd(adNetworkShowParams);
        Logger.log(false, "AdColonyRewardedVideo", "showRewardedVideoAd() Called.");
        if (!(adNetworkShowParams.getAdResponse() instanceof AdColonyAdResponse)) {
            Logger.log(false, "AdColonyRewardedVideo", "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name());
            onShowError(new AdNetworkError(
                    adNetworkShowParams.getAdNetworkZoneId(),
                    AdNetworkEnum.AD_COLONY,
                    "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name()));
            return;
        }

        AdColonyAdResponse response = (AdColonyAdResponse) adNetworkShowParams.getAdResponse();
        if (response.getInterstitial() == null) {
            Logger.log(false,"AdColonyRewardedVideo", "The Ad Is Null to Show!");
            onShowError(new AdNetworkError(adNetworkShowParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, "The Ad Is Null to Show!"));
            return;
        }

        if (response.getInterstitial().isExpired()) {
            Logger.log(false, "AdColonyRewardedVideo","The Ad is Expired!");
            onShowError(new AdNetworkError(adNetworkShowParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, "The Ad is Expired!"));
            return;
        }

        // The reward listener is registered through the SDK's static setter before the show is
        // posted, so a reward for this ad reaches onRewarded with these same params.
        AdColony.setRewardListener(new AdColonyRewardCallback(this, adNetworkShowParams));
        ThreadUtils.runOnMainThread(
                () -> showRewardedVideo(response));
    }

}
