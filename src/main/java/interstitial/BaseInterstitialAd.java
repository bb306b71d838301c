package interstitial;

import adnetwork.AdNetworkRequestListener;
import adnetwork.AdRequestCallback;
import adnetwork.AdRequestListener;
import adnetwork.AdTypeAdapter;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

/**
 * An interstitial adapter. Each network overrides the request under its own callback name; each
 * name hands on to the next, so the override runs whichever it is.
 */
public abstract class BaseInterstitialAd extends AdTypeAdapter {
    /**
     * The end of the chain: every overload below comes here, then to onRequest.
     */
    public void requestInterstitialAd(GeneralAdRequestParams params, AdRequestCallback callback) {
        onRequest(params, callback);
    }

    /**
     * Overriding this overload catches calls made through it and through the
     * AdNetworkRequestListener one. The AdRequestCallback overload catches all three.
     */
    public void requestInterstitialAd(GeneralAdRequestParams params, network.AdRequestListener callback) {
        requestInterstitialAd(params, (AdRequestCallback) callback);
    }

    public void requestInterstitialAd(GeneralAdRequestParams params, AdNetworkRequestListener callback) {
        requestInterstitialAd(params, (network.AdRequestListener) callback);
    }

    public void showInterstitialAd(AdNetworkShowParams params) {
        onShow(params);
    }

    @Override
    public void request(GeneralAdRequestParams params, AdRequestListener listener) {
        // The call goes through the overloads, so a network's override runs for a plain request
        // too.
        requestInterstitialAd(params, listener);
    }

    @Override
    public void show(AdNetworkShowParams params) {
        // Goes through showInterstitialAd, so an override of it also catches show.
        showInterstitialAd(params);
    }
}
