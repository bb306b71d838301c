/*
 * The standard banner adapter base, joining AdTypeAdapter's request, show and destroy to the names
 * each network overrides. request takes the banner parameters, and each request overload hands on
 * to the next; only the AdRequestCallback one stores the parameters and callback through
 * onRequest, which the later response and error calls need. destroy chooses between two
 * overridable names by the response's class.
 */
package banner;

import android.view.ViewGroup;

import adnetwork.AdNetworkRequestListener;
import adnetwork.AdRequestCallback;
import adnetwork.AdRequestListener;
import adnetwork.AdResponse;
import adnetwork.AdTypeAdapter;
import adnetwork.ZoneInfo;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;

import network.BaseAdResponse;

/**
 * A standard banner adapter, under the names of all three networks: the request and destroy names
 * hand on to each other so that whichever one a network overrides runs once.
 */
public abstract class BaseStandardBannerAd extends AdTypeAdapter {
    /**
     * Only read and written through isAdShown and setAdShown; nothing in this class sets it.
     */
    private boolean adShown;

    public void requestStandardBannerAd(StandardBannerAdRequestParams params, AdRequestCallback callback) {
        onRequest(params, callback);
    }

    public void requestStandardBannerAd(StandardBannerAdRequestParams params, network.AdRequestListener callback) {
        // The cast picks the AdRequestCallback overload; without it this call would choose itself
        // again. It succeeds at run time only for a callback that is also an
        // adnetwork.AdRequestCallback, as the manager's AdRequestListener is.
        requestStandardBannerAd(params, (AdRequestCallback) callback);
    }

    public void requestStandardBannerAd(StandardBannerAdRequestParams params, AdNetworkRequestListener callback) {
        // The cast moves the call one step along the chain, to the network.AdRequestListener
        // overload.
        requestStandardBannerAd(params, (network.AdRequestListener) callback);
    }

    public void showStandardBannerAd(AdNetworkStandardShowParams params) {
        onShow(params);
    }

    public void destroyStandardBannerAd(AdResponse response, ViewGroup container) {
        // A BaseAdResponse goes to the overload typed for it, and any other response goes to
        // destroyStandardBanner, so each response reaches exactly one of the two; the cast is what
        // keeps this call from choosing itself.
        if (response instanceof BaseAdResponse)
            destroyStandardBannerAd((BaseAdResponse) response, container);
        else
            destroyStandardBanner(response, container);
    }

    public void destroyStandardBannerAd(BaseAdResponse response, ViewGroup container) {
        Logger.log(false, "BaseStandardBannerAd", "destroyStandardBannerAd");
    }

    public void destroyStandardBanner(AdResponse response, ViewGroup container) {
        Logger.log(false, "BaseStandardBannerAd", "destroyStandardBanner");
    }

    public boolean isAdShown() {
        return adShown;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    /**
     * A shown banner that loads its next ad needs nothing from the waterfall.
     */
    public void onAdRefreshed(ZoneInfo zoneInfo) {
        Logger.log(false, "BaseStandardBannerAd", "refreshed " + zoneInfo.getAdNetworkZoneId());
    }

    @Override
    public void request(GeneralAdRequestParams params, AdRequestListener listener) {
        // Parameters that are not a StandardBannerAdRequestParams make this cast throw
        // ClassCastException.
        requestStandardBannerAd((StandardBannerAdRequestParams) params, listener);
    }

    @Override
    public void show(AdNetworkShowParams params) {
        // Parameters that are not an AdNetworkStandardShowParams make this cast throw
        // ClassCastException.
        showStandardBannerAd((AdNetworkStandardShowParams) params);
    }

    @Override
    public void destroy(AdResponse response, ViewGroup container) {
        destroyStandardBannerAd(response, container);
    }
}
