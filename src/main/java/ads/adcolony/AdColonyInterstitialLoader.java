/*
 * Requests and shows AdColony interstitials. A request configures the SDK with the shared app
 * options, the app id and the zone. It then asks for an interstitial, with an InterstitialEvents
 * object built from this loader and the zone id as the listener. A show accepts only an
 * AdColonyAdResponse whose interstitial is present and not expired, and posts the show call to the
 * main thread. Any failed check reports a show error and stops.
 */
package ads.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;

import config.ConfigManager;

import interstitial.BaseInterstitialAd;

import h3.AdNetworkError;
import network.AdRequestListener;

import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.Logger;

public class AdColonyInterstitialLoader extends BaseInterstitialAd {
    private final AdColonyAppOptions appOptions;

    public AdColonyInterstitialLoader(AdColonyAppOptions applicationOptions) {
        super();
        appOptions = applicationOptions;
    }

    /**
     * No checks are done here: showInterstitialAd has already rejected a missing or expired
     * interstitial before posting this call.
     */
    private static void showInterstitial(AdColonyAdResponse response) {
        AdColonyInterstitial ad = response.getInterstitial();
        ad.show();
    }

    @Override
    public void requestInterstitialAd(GeneralAdRequestParams params, AdRequestListener callback) {
        super.requestInterstitialAd(params, callback);
        Logger.log(false, "AdColonyInterstitial", "requestInterstitialAd() Called.");

        // Unlike the banner and rewarded loaders, the configure and request calls run directly on
        // the thread that called this method.
        AdColony.configure(
                params.getActivity(),
                appOptions,
                ConfigManager.getInstance().adNetworkIds.adColonyId,
                params.getAdNetworkZoneId());

        // The result reaches this loader through the InterstitialEvents object, which is given
        // this loader and the zone id.
        AdColony.requestInterstitial(
                params.getAdNetworkZoneId(),
                new InterstitialEvents(this, params.getAdNetworkZoneId()));
    }

    @Override
    public void showInterstitialAd(AdNetworkShowParams adNetworkShowParams) {
        super.showInterstitialAd(adNetworkShowParams);
        Logger.log(false, "AdColonyInterstitial","showInterstitialAd() Called.");
        // The type check comes first because the cast below would throw for a response from
        // another network.
        if (!(adNetworkShowParams.getAdResponse() instanceof AdColonyAdResponse)) {
            Logger.log(false, "AdColonyInterstitial", "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name());
            onShowError(new AdNetworkError(
                    adNetworkShowParams.getAdNetworkZoneId(),
                    AdNetworkEnum.AD_COLONY,
                    "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name()));
            return;
        }

        AdColonyAdResponse response = (AdColonyAdResponse) adNetworkShowParams.getAdResponse();
        if (response.getInterstitial() == null) {
            Logger.log(false, "AdColonyInterstitial", "The Ad Is Null to Show!");
            onShowError(new AdNetworkError(
                    adNetworkShowParams.getAdNetworkZoneId(),
                    AdNetworkEnum.AD_COLONY,
                    "The Ad Is Null to Show!"));
            return;
        }

        // An ad can be loaded but no longer usable; showing is refused once the SDK reports it
        // expired.
        if (response.getInterstitial().isExpired()) {
            Logger.log(false, "AdColonyInterstitial", "The Ad is Expired!");
            onShowError(new AdNetworkError(
                    adNetworkShowParams.getAdNetworkZoneId(),
                    AdNetworkEnum.AD_COLONY,
                    "The Ad is Expired!"));
            return;
        }

        ThreadUtils.runOnMainThread(
                () -> showInterstitial(response));
    }

}
