/*
 * Loads and shows AdColony standard banners. A request first goes through the base class, then
 * moves to the main thread. There the banner type is converted to an AdColony size, the SDK is
 * configured and a view is requested. A filled view is wrapped in an AdColonyAdResponse and passed
 * back through onAdResponse. Showing checks the response type and that a view is present, then
 * adds the view on the main thread. Destroying hands the response to the base class and then
 * destroys the view.
 */
package ads.adcolony;

import android.view.ViewGroup;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;

import bannersize.BannerSizeConverter;

import banner.BaseStandardBannerAd;

import config.ConfigManager;

import h3.AdNetworkError;
import network.AdRequestListener;
import adnetwork.ZoneInfo;
import network.BaseAdResponse;

import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;
import ir.tapsell.plus.Logger;

public class AdColonyBannerLoader extends BaseStandardBannerAd {
    private final AdColonyAppOptions appOptions;

    public AdColonyBannerLoader(AdColonyAppOptions applicationOptions) {
        super();
        appOptions = applicationOptions;
    }

    private void requestBanner(StandardBannerAdRequestParams params) {
        // The converter returns null for a banner type that AdColony has no size for; that case
        // skips the SDK entirely and ends in the error report below.
        AdColonyAdSize adSize = BannerSizeConverter.fromBannerType(params.getTapsellPlusBannerType());
        if (adSize != null) {
            // The SDK is configured on every request with the app options, the app id from the
            // global config and this zone id, so the zone is known before the view is requested.
            AdColony.configure(
                    params.getActivity(),
                    appOptions,
                    ConfigManager.getInstance().adNetworkIds.adColonyId,
                    params.getAdNetworkZoneId());

            // Exactly one of the two callbacks ends the request: a filled view becomes a new
            // response, while an empty zone is reported as "No Fill" for this zone.
            AdColony.requestAdView(params.getAdNetworkZoneId(),
                    new AdColonyAdViewListener() {
                        @Override
                        public void onRequestFilled(AdColonyAdView ad) {
                            AdColonyAdResponse response = new AdColonyAdResponse();
                            response.setBannerView(ad);
                            onAdResponse(response);
                        }

                        @Override
                        public void onRequestNotFilled(AdColonyZone zone) {
                            onRequestError(new AdNetworkError(params.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, "No Fill"));
                        }
                    }, adSize);
            // Returning here keeps the invalid-size error below from also firing after a valid
            // request.
            return;
        }

        Logger.error(
                "AdColonyStandardBanner",
                "This Banner Size is not Valid for AdColony!");

        onRequestError(new AdNetworkError(
                params.getAdNetworkZoneId(),
                AdNetworkEnum.AD_COLONY,
                "This Banner Size is not Valid for AdColony!"));
    }

    private void showBanner(AdNetworkStandardShowParams adNetworkStandardShowParams, AdColonyAdResponse response) {
        // The banner is added only to an empty container; a container that already holds any child
        // gets a show error instead, so two banners are never stacked.
        if (adNetworkStandardShowParams.getAdContainer().getChildCount() == 0) {
            adNetworkStandardShowParams.getAdContainer().addView(response.getBannerView());
            onAdShown(new ZoneInfo(adNetworkStandardShowParams.getAdNetworkZoneId()));
            // The shown flag is set only on this success path, after the listener has been told.
            setAdShown(true);
        } else {
            onShowError(new AdNetworkError(
                    adNetworkStandardShowParams.getAdNetworkZoneId(),
                    AdNetworkEnum.AD_COLONY,
                    "adContainer should not have child!"));
        }
    }

    @Override
    public void destroyStandardBannerAd(BaseAdResponse response, ViewGroup adContainer) {
        super.destroyStandardBannerAd(response, adContainer);
        // Other response types pass through untouched, and a response without a view is skipped,
        // so destroying a failed or foreign response does not throw.
        if (response instanceof AdColonyAdResponse) {
            AdColonyAdResponse colonyResponse = (AdColonyAdResponse) response;
            if (colonyResponse.getBannerView() != null)
                colonyResponse.getBannerView().destroy();
        }
    }

    @Override
    public void requestStandardBannerAd(StandardBannerAdRequestParams params, AdRequestListener callback) {
        super.requestStandardBannerAd(params, callback);
        // requestBanner creates SDK views, so it is posted to the main thread instead of running
        // on the caller's thread.
        ThreadUtils.runOnMainThread(
                () -> requestBanner(params));
    }

    @Override
    public void showStandardBannerAd(AdNetworkStandardShowParams adNetworkStandardShowParams) {
        super.showStandardBannerAd(adNetworkStandardShowParams);
        Logger.log(false, "AdColonyStandardBanner", "showStandardBannerAd() Called.");
        // A response from another network would fail the cast below, so it ends as a show error
        // first.
        if (!(adNetworkStandardShowParams.getAdResponse() instanceof AdColonyAdResponse)) {
            Logger.log(false, "AdColonyStandardBanner", "The Ad Response Is Not Instance of "+AdNetworkEnum.AD_COLONY.name());
            onShowError(new AdNetworkError(
                    adNetworkStandardShowParams.getAdNetworkZoneId(),
                    AdNetworkEnum.AD_COLONY,
                    "The Ad Response Is Not Instance of "+AdNetworkEnum.AD_COLONY.name()));
            return;
        }

        AdColonyAdResponse response = (AdColonyAdResponse) adNetworkStandardShowParams.getAdResponse();
        if (response.getBannerView() == null) {
            Logger.log(false, "AdColonyStandardBanner", "The Ad Is Null to Show!");
            onShowError(new AdNetworkError(
                    adNetworkStandardShowParams.getAdNetworkZoneId(),
                    AdNetworkEnum.AD_COLONY,
                    "The Ad Is Null to Show!"));
            return;
        }

        // The checks above run on the caller's thread; only the view insertion, which touches the
        // view hierarchy, is posted to the main thread.
        ThreadUtils.runOnMainThread(
                () -> showBanner(adNetworkStandardShowParams, response));
    }

}
