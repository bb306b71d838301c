/*
 * Requests and shows AppLovin interstitials for a zone. A request looks up the SDK for the
 * activity and, on the main thread, asks its ad service for the next ad of the zone. A received ad
 * is wrapped in an AppLovinAdResponse and passed to onAdResponse, while a failure becomes a
 * request error carrying the AppLovin code. Showing checks the SDK, the response type and the
 * stored ad, creates a dialog, wires display, click and playback listeners and renders that exact
 * ad on the main thread.
 */
package applovin;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import h3.AdNetworkError;
import adnetwork.AdNetworkRequestListener;
import adnetwork.ZoneInfo;
import interstitial.BaseInterstitialAd;

import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.Logger;

public class InterstitialAdapter extends BaseInterstitialAd {

    /**
     * Renders the ad kept in the response at request time rather than loading a new one.
     */
    private static void showAd(AppLovinInterstitialAdDialog interstitialAd,
                               AppLovinAdResponse appLovinAdResponse) {
        interstitialAd.showAndRender(appLovinAdResponse.getAd());
    }

    private static void loadAd(AppLovinSdk appLovinSdk,
                               GeneralAdRequestParams adRequestParams,
                               AppLovinAdLoadListener listener) {
        // The listener passed here is what turns the SDK result into onAdResponse or
        // onRequestError.
        appLovinSdk.getAdService().loadNextAdForZoneId(adRequestParams.getAdNetworkZoneId(), listener);
    }

    @Override
    public void requestInterstitialAd(GeneralAdRequestParams adRequestParams,
                                      AdNetworkRequestListener adNetworkRequestListener) {
        super.requestInterstitialAd(adRequestParams, adNetworkRequestListener);

        Logger.log(false, "AppLovinInterstitial", "requestInterstitialAd() Called.");

        final AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(adRequestParams.getActivity());

        if (appLovinSdk == null) {
            Logger.error("AppLovinInterstitial", "sdk not initialized");
            onRequestError(new AdNetworkError(adRequestParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, "sdk not initialized"));
            return;
        }

        AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                Logger.log(false, "AppLovinInterstitial", "Request For Interstitial Ad Successful, Loading ad..");
                // Only the ad is stored; there is no view or interstitial object to keep, because
                // the dialog is created at show time.
                AppLovinAdResponse response = new AppLovinAdResponse();
                response.setAd(ad);
                onAdResponse(response);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Logger.log(false, "AppLovinInterstitial", "Request for Interstitial Ad failed " + errorCode);
                onRequestError(new AdNetworkError(adRequestParams.getAdNetworkZoneId(),
                        AdNetworkEnum.APPLOVIN,
                        "Request for Interstitial Ad failed (" + errorCode + ")."));
            }
        };

        // Only the load call is posted to the main thread; the null-SDK error above is reported on
        // the calling thread.
        ThreadUtils.runOnMainThread(() -> loadAd(appLovinSdk, adRequestParams, adLoadListener));
    }

    @Override
    public void showInterstitialAd(AdNetworkShowParams adNetworkShowParams) {
        super.showInterstitialAd(adNetworkShowParams);

        Logger.log(false, "AppLovinInterstitial", "showInterstitialAd() Called.");

        final AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(adNetworkShowParams.getActivity());

        if (appLovinSdk == null) {
            String errorMessage = "sdk not initialized";
            Logger.error("AppLovinInterstitial", errorMessage);
            onShowError(new AdNetworkError(adNetworkShowParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, errorMessage));
            return;
        }

        // The checks run in order (SDK, response type, then ad); each failure reports onShowError
        // and returns, so no dialog is created for a response that cannot be shown.
        if (!(adNetworkShowParams.getAdResponse() instanceof AppLovinAdResponse)) {
            String errorMessage = "The Ad Response Is Not Instance of " + AdNetworkEnum.APPLOVIN.name();
            Logger.log(false, "AppLovinInterstitial", errorMessage);
            onShowError(new AdNetworkError(adNetworkShowParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, errorMessage));
            return;
        }

        AppLovinAdResponse appLovinAdResponse = (AppLovinAdResponse) adNetworkShowParams.getAdResponse();

        if (appLovinAdResponse.getAd() == null) {
            String errorMessage = "The Ad Is Null to Show!";
            Logger.log(false, "AppLovinInterstitial", errorMessage);
            onShowError(new AdNetworkError(adNetworkShowParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, errorMessage));
            return;
        }

        // A new dialog is created for every show, bound to the activity from the show parameters.
        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(appLovinSdk,
                adNetworkShowParams.getActivity());

        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                Logger.log(false, "AppLovinInterstitial", "adDisplayed");
                // Shown and closed are reported from the SDK display callbacks, so onAdShown fires
                // when the ad appears, not when showAd is called.
                onAdShown(new ZoneInfo(adNetworkShowParams.getAdNetworkZoneId()));
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                Logger.log(false, "AppLovinInterstitial", "adHidden");
                onAdClosed(new ZoneInfo(adNetworkShowParams.getAdNetworkZoneId()));
            }
        });

        // Clicks go to AdClickListener, whose handler does nothing, and the playback events below
        // are only logged.
        interstitialAd.setAdClickListener(new AdClickListener());

        interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
                Logger.log(false, "AppLovinInterstitial", "videoPlaybackBegan");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean triggeredByUser) {
                Logger.log(false, "AppLovinInterstitial", "videoPlaybackEnded");
            }
        });

        ThreadUtils.runOnMainThread(() -> showAd(interstitialAd, appLovinAdResponse));
    }
}
