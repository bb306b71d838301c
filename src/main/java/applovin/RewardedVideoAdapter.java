/*
 * Requests and shows AppLovin rewarded videos for a zone. A request creates an
 * AppLovinIncentivizedInterstitial for the zone and preloads it on the main thread. When an ad
 * arrives, the ad and that same interstitial are stored in an AppLovinAdResponse and passed to
 * onAdResponse. Showing checks the SDK, the response type and the stored interstitial, builds
 * reward, playback, display and click listeners, confirms readiness and shows on the main thread;
 * only a verified reward calls onRewarded.
 */
package applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import h3.AdNetworkError;
import adnetwork.AdNetworkRequestListener;
import adnetwork.ZoneInfo;
import rewarded.BaseRewardedVideoAd;

import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.Logger;

import java.util.Map;

public class RewardedVideoAdapter extends BaseRewardedVideoAd {

    /**
     * The listener only reports success or failure; the loaded content stays with the interstitial
     * object, which is why the response keeps that object.
     */
    private static void preloadAd(AppLovinIncentivizedInterstitial incentivizedInterstitial,
                                  AppLovinAdLoadListener appLovinAdLoadListener) {
        incentivizedInterstitial.preload(appLovinAdLoadListener);
    }

    private static void showAd(AppLovinAdResponse appLovinAdResponse,
                               AppLovinAdRewardListener appLovinAdRewardListener,
                               AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener,
                               AppLovinAdDisplayListener appLovinAdDisplayListener,
                               AppLovinAdClickListener appLovinAdClickListener) {
        // Shows the interstitial kept at request time, using the context held by the response; the
        // stored AppLovinAd itself is not passed.
        appLovinAdResponse.getInterstitial().show(appLovinAdResponse.getContext(),
                appLovinAdRewardListener,
                appLovinAdVideoPlaybackListener,
                appLovinAdDisplayListener,
                appLovinAdClickListener);
    }

    @Override
    public void requestRewardedVideoAd(GeneralAdRequestParams adRequestParams,
                                       AdNetworkRequestListener adNetworkRequestListener) {
        super.requestRewardedVideoAd(adRequestParams, adNetworkRequestListener);

        Logger.log(false, "AppLovinRewardedVideo", "requestRewardedVideoAd");

        final AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(adRequestParams.getActivity());

        if (appLovinSdk == null) {
            Logger.error("AppLovinRewardedVideo", "sdk not initialized");
            onRequestError(new AdNetworkError(adRequestParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, "sdk not initialized"));
            return;
        }

        // The interstitial is created before the listener so the listener can capture it and store
        // it in the response.
        final AppLovinIncentivizedInterstitial incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(adRequestParams.getAdNetworkZoneId(), appLovinSdk);
        AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                Logger.log(false, "AppLovinRewardedVideo", "Request For RewardedVideo Ad Successful, Loading ad..");
                AppLovinAdResponse response = new AppLovinAdResponse();
                response.setAd(ad);
                // Without this the show path fails with "The Ad Is Null to Show!", because show
                // checks the interstitial, not the ad.
                response.setInterstitial(incentivizedInterstitial);
                onAdResponse(response);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Logger.log(false, "AppLovinRewardedVideo", "Request for RewardedVideo Ad failed " + errorCode);
                onRequestError(new AdNetworkError(adRequestParams.getAdNetworkZoneId(),
                        AdNetworkEnum.APPLOVIN,
                        "Request for RewardedVideo Ad failed (" + errorCode + ")."));
            }
        };

        // Only preloading is posted to the main thread; the null-SDK error above is reported on
        // the calling thread.
        ThreadUtils.runOnMainThread(() -> preloadAd(incentivizedInterstitial, adLoadListener));
    }

    @Override
    public void showRewardedVideoAd(AdNetworkShowParams adNetworkShowParams) {
        // The base show handling runs before any check, so it also runs for shows that then fail
        // below.
        super.showRewardedVideoAd(adNetworkShowParams);

        Logger.log(false, "AppLovinRewardedVideo", "showRewardedVideoAd() Called.");

        final AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(adNetworkShowParams.getActivity());

        if (appLovinSdk == null) {
            String errorMessage = "sdk not initialized";
            Logger.error("AppLovinRewardedVideo", errorMessage);
            onShowError(new AdNetworkError(adNetworkShowParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, errorMessage));
            return;
        }

        // Checks run in order (SDK, response type, interstitial, then readiness further down);
        // each failure reports onShowError and returns.
        if (!(adNetworkShowParams.getAdResponse() instanceof AppLovinAdResponse)) {
            String errorMessage = "The Ad Response Is Not Instance of " + AdNetworkEnum.APPLOVIN.name();
            Logger.log(false, "AppLovinRewardedVideo", errorMessage);
            onShowError(new AdNetworkError(adNetworkShowParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, errorMessage));
            return;
        }

        AppLovinAdResponse appLovinAdResponse = (AppLovinAdResponse) adNetworkShowParams.getAdResponse();

        if (appLovinAdResponse.getInterstitial() == null) {
            String errorMessage = "The Ad Is Null to Show!";
            Logger.log(false, "AppLovinRewardedVideo", errorMessage);
            onShowError(new AdNetworkError(adNetworkShowParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, errorMessage));
            return;
        }

        // Listeners are built per show call and capture adNetworkShowParams, so their callbacks
        // report the zone of this particular show.
        AppLovinAdRewardListener appLovinAdRewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd ad, Map<String, String> map) {
                Logger.log(false, "AppLovinRewardedVideo", "userRewardVerified");
                // The reward is granted only after AppLovin verifies it; over quota, rejection,
                // failed validation and declining are just logged and never call onRewarded.
                onRewarded(adNetworkShowParams);
            }

            @Override
            public void userOverQuota(AppLovinAd ad, Map<String, String> map) {
                Logger.log(false, "AppLovinRewardedVideo", "userOverQuota");
            }

            @Override
            public void userRewardRejected(AppLovinAd ad, Map<String, String> map) {
                Logger.log(false, "AppLovinRewardedVideo", "userRewardRejected");
            }

            @Override
            public void validationRequestFailed(AppLovinAd ad, int responseCode) {
                Logger.log(false, "AppLovinRewardedVideo", "validationRequestFailed");
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd ad) {
                Logger.log(false, "AppLovinRewardedVideo", "userDeclinedToViewAd");
            }
        };

        AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
                Logger.log(false, "AppLovinRewardedVideo", "videoPlaybackBegan");
            }

            // percentViewed and fullyWatched are ignored, so the reward never depends on how much
            // was watched.
            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                Logger.log(false, "AppLovinRewardedVideo", "videoPlaybackEnded");
            }
        };

        AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                Logger.log(false, "AppLovinRewardedVideo", "adDisplayed");
                // Shown and closed come from the SDK display callbacks, so onAdShown fires when
                // the video appears, not when show is posted.
                onAdShown(new ZoneInfo(adNetworkShowParams.getAdNetworkZoneId()));
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                Logger.log(false, "AppLovinRewardedVideo", "adHidden");
                onAdClosed(new ZoneInfo(adNetworkShowParams.getAdNetworkZoneId()));
            }
        };

        AppLovinAdClickListener appLovinAdClickListener = new AdClickListener();

        // Readiness is checked on the calling thread after the listeners are built; an
        // interstitial that is not ready fails with onShowError and show is never called.
        if (!appLovinAdResponse.getInterstitial().isAdReadyToDisplay()) {
            String errorMessage = "Ad is not ready to display.";
            Logger.error("AppLovinRewardedVideo", errorMessage);
            onShowError(new AdNetworkError(adNetworkShowParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, errorMessage));
            return;
        }

        // All four listeners go to the interstitial's show call, run on the main thread.
        ThreadUtils.runOnMainThread(() -> showAd(appLovinAdResponse, appLovinAdRewardListener, appLovinAdVideoPlaybackListener, appLovinAdDisplayListener, appLovinAdClickListener));
    }
}
