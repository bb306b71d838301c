package ads.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;

import config.ConfigManager;

import network.AdNetworkError;
import network.AdRequestListener;

import rewarded.BaseRewardedVideoAd;

import ir.tapsell.plus.d0_2;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.q_2;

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

    private void requestRewardedVideo(GeneralAdRequestParams params) {
        AdColony.requestInterstitial(params.getAdNetworkZoneId(), new InterstitialEvents(this, params.getAdNetworkZoneId()));
    }

    @Override
    public void requestRewardedVideoAd(GeneralAdRequestParams params, AdRequestListener callback) {
        super.requestRewardedVideoAd(params, callback);
        q_2.j(false, "AdColonyRewardedVideo", "requestRewardedVideoAd() Called.");
        AdColony.configure(
                params.getActivity(),
                appOptions,
                ConfigManager.getInstance().appConfig.adColonyId,
                params.getAdNetworkZoneId());

        d0_2.f(
                () -> requestRewardedVideo(params));
    }

    @Override
    public void showRewardedVideoAd(AdNetworkShowParams adNetworkShowParams) {
        super.showRewardedVideoAd(adNetworkShowParams);
        q_2.j(false, "AdColonyRewardedVideo", "showRewardedVideoAd() Called.");
        if (!(adNetworkShowParams.getAdResponse() instanceof AdColonyAdResponse)) {
            AdNetworkEnum ane = AdNetworkEnum.AD_COLONY;
            q_2.j(false, "AdColonyRewardedVideo", "The Ad Response Is Not Instance of " + ane.name());
            onShowError(new AdNetworkError(
                    adNetworkShowParams.getAdNetworkZoneId(),
                    ane,
                    "The Ad Response Is Not Instance of " + ane.name()));
            return;
        }

        AdColonyAdResponse response = (AdColonyAdResponse) adNetworkShowParams.getAdResponse();
        if (response.getInterstitial() == null) {
            q_2.j(false,"AdColonyRewardedVideo", "The Ad Is Null to Show!");
            onShowError(new AdNetworkError(adNetworkShowParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, "The Ad Is Null to Show!"));
            return;
        }

        if (response.getInterstitial().isExpired()) {
            q_2.j(false, "AdColonyRewardedVideo","The Ad is Expired!");
            onShowError(new AdNetworkError(adNetworkShowParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, "The Ad is Expired!"));
            return;
        }

        AdColony.setRewardListener(new AdColonyRewardCallback(this, adNetworkShowParams));
        d0_2.f(
                () -> showRewardedVideo(response));
    }

}
