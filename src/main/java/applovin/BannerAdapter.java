/*
 * Loads and shows AppLovin standard banners for a zone. A request checks that an SDK instance
 * exists and that the banner type maps to an AppLovin size. It then builds an AppLovinAdView on
 * the main thread, wires load, display and view-event listeners and starts loading, and a received
 * ad is wrapped with its view and passed to onAdResponse. Showing adds that view to the caller's
 * empty container on the main thread, and destroying runs base cleanup and then destroys the view.
 */
package applovin;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import h3.AdNetworkError;
import adnetwork.AdNetworkRequestListener;
import adnetwork.ZoneInfo;
import adnetwork.AdResponse;
import banner.BaseStandardBannerAd;
import bannersize.BannerSizeConverter;

import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;
import ir.tapsell.plus.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class BannerAdapter extends BaseStandardBannerAd {

    /**
     * Must run on the main thread because it creates a view, which is why requestStandardBannerAd
     * posts it there; this view is the same object later placed in the container.
     */
    private void loadBannerAd(AppLovinSdk appLovinSdk,
                              AppLovinAdSize adSize,
                              StandardBannerAdRequestParams standardBannerAdRequestParams) {
        AppLovinAdView adView = new AppLovinAdView(appLovinSdk, adSize, standardBannerAdRequestParams.getAdNetworkZoneId(),
                standardBannerAdRequestParams.getActivity());
        // View.generateViewId gives an id that does not clash with other generated ids, so two
        // banners in one layout get different ids.
        adView.setId(newViewId());
        AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                Logger.log(false, "AppLovinStandardBanner", "Request For Standard Banner Ad Successful, Loading ad..");
                AppLovinAdResponse response = new AppLovinAdResponse();
                response.setAd(ad);
                // The view, not the ad, is what showBannerAd needs; a response without it makes
                // the show fail with "Banner is not Ready!".
                response.setAdView(adView);
                onAdResponse(response);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Logger.log(false, "AppLovinStandardBanner", "Request for Standard Banner Ad failed " + errorCode);
                // The AppLovin error code is put into the message, e.g. code 204 gives "Request
                // for Standard Banner Ad failed (204).".
                onRequestError(new AdNetworkError(standardBannerAdRequestParams.getAdNetworkZoneId(),
                        AdNetworkEnum.APPLOVIN,
                        "Request for Standard Banner Ad failed (" + errorCode + ")."));
            }
        };
        adView.setAdLoadListener(appLovinAdLoadListener);

        // Display and fullscreen events are only logged; onAdShown is sent by showBannerAd when
        // the view is attached, not from these callbacks.
        AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                Logger.log(false, "AppLovinStandardBanner", "banner displayed");
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                Logger.log(false, "AppLovinStandardBanner", "banner hidden");
            }
        };

        adView.setAdDisplayListener(appLovinAdDisplayListener);

        AppLovinAdViewEventListener adViewEventListener = new AppLovinAdViewEventListener() {
            @Override
            public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                Logger.log(false, "AppLovinStandardBanner", "adOpenedFullscreen");
            }

            @Override
            public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                Logger.log(false, "AppLovinStandardBanner", "adClosedFullscreen");
            }

            @Override
            public void adLeftApplication(AppLovinAd ad, AppLovinAdView adView) {
                Logger.log(false, "AppLovinStandardBanner", "adLeftApplication");
            }

            @Override
            public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView view, AppLovinAdViewDisplayErrorCode code) {
                String errorDescription = code.toString();
                // A display failure is reported through onRequestError, the same path as a failed
                // load, not through onShowError.
                onRequestError(new AdNetworkError(standardBannerAdRequestParams.getAdNetworkZoneId(),
                        AdNetworkEnum.APPLOVIN,
                        (errorDescription == null ? "" : errorDescription)));
                Logger.log(false, "AppLovinStandardBanner", "adFailedToDisplay" + errorDescription);
            }
        };

        adView.setAdViewEventListener(adViewEventListener);
        // All listeners are attached before loading starts, so the load result reaches the load
        // listener above.
        adView.loadNextAd();

    }

    private void showBannerAd(AppLovinAdResponse appLovinAdResponse,
                              AdNetworkStandardShowParams adNetworkStandardShowParams) {
        // A missing response or view fails the show with an error instead of silently adding
        // nothing.
        if (appLovinAdResponse == null || appLovinAdResponse.getAdView() == null) {
            AdNetworkError errorResult = new AdNetworkError(
                    adNetworkStandardShowParams.getAdNetworkZoneId(),
                    AdNetworkEnum.APPLOVIN,
                    "Banner is not Ready!");
            onShowError(errorResult);
            return;
        }

        // The banner is added only to an empty container; any existing child, even an earlier
        // banner, fails the show and leaves the container unchanged.
        if (adNetworkStandardShowParams.getAdContainer().getChildCount() == 0) {

            adNetworkStandardShowParams.getAdContainer().addView(
                    appLovinAdResponse.getAdView());
            onAdShown(new ZoneInfo(
                    adNetworkStandardShowParams.getAdNetworkZoneId()));

            // The shown flag is set only after a successful add, so a failed show leaves it as it
            // was.
            setAdShown(true);

        } else {
            AdNetworkError errorResult = new AdNetworkError(
                    adNetworkStandardShowParams.getAdNetworkZoneId(),
                    AdNetworkEnum.APPLOVIN,
                    "adContainer should not have child!");
            onShowError(errorResult);
        }

    }


    private static final AtomicInteger idCounter = new AtomicInteger(1);

    private static int newViewId() {
        return View.generateViewId();
    }

    @Override
    public void destroyStandardBannerAd(AdResponse adResponse,
                                        ViewGroup container) {
        // Base cleanup runs first; the view is destroyed only for AppLovin responses that still
        // hold one, and other response types pass through untouched.
        super.destroyStandardBannerAd(adResponse, container);
        if(adResponse instanceof AppLovinAdResponse && ((AppLovinAdResponse) adResponse).getAdView() != null) {
            ((AppLovinAdResponse) adResponse).getAdView().destroy();
        }
    }

    @Override
    public void requestStandardBannerAd(final StandardBannerAdRequestParams standardBannerAdRequestParams,
                                        AdNetworkRequestListener adNetworkRequestListener) {
        // The base request handling runs before the checks below, so it also runs for requests
        // that then fail here.
        super.requestStandardBannerAd(standardBannerAdRequestParams, adNetworkRequestListener);

        Logger.log(false, "AppLovinStandardBanner", "requestStandardBannerAd() Called.");

        final AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(standardBannerAdRequestParams.getActivity());

        if (appLovinSdk == null) {
            Logger.error("AppLovinStandardBanner", "sdk not initialized");
            onRequestError(new AdNetworkError(standardBannerAdRequestParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, "sdk not initialized"));
            return;
        }

        // A null size means the banner type has no AppLovin equivalent, so the request fails
        // before any view is built.
        final AppLovinAdSize adSize = BannerSizeConverter.toAppLovinAdSize(standardBannerAdRequestParams.getTapsellPlusBannerType());

        if (adSize == null) {
            Logger.error("AppLovinStandardBanner", "This Banner Size is not Valid for AppLovin!");
            onRequestError(new AdNetworkError(standardBannerAdRequestParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN,
                    "This Banner Size is not Valid for AppLovin!"));
            return;
        }

        // Only view creation is posted to the main thread; the errors above are reported on the
        // calling thread.
        ThreadUtils.runOnMainThread(() -> loadBannerAd(appLovinSdk, adSize, standardBannerAdRequestParams));
    }

    @Override
    public void showStandardBannerAd(AdNetworkStandardShowParams adNetworkStandardShowParams) {
        super.showStandardBannerAd(adNetworkStandardShowParams);
        // The response is the one built in loadBannerAd; showBannerAd checks it and its view for
        // null on the main thread.
        AppLovinAdResponse adResponse = (AppLovinAdResponse) adNetworkStandardShowParams.getAdResponse();
        ThreadUtils.runOnMainThread(() -> showBannerAd(adResponse, adNetworkStandardShowParams));
    }
}
