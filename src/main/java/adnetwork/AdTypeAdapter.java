package adnetwork;

import android.view.ViewGroup;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

/**
 * What every adapter of one ad type of one network zone shares: it keeps the callback of its
 * request and the parameters of its show, and turns the network's events into theirs.
 */
public abstract class AdTypeAdapter {
    /**
     * Set by onRequest and onShow. The event methods below dereference them, so a subclass must
     * call onRequest before reporting a load and onShow before show events.
     */
    private GeneralAdRequestParams requestParams;
    private AdRequestCallback requestCallback;
    private AdNetworkShowParams showParams;

    /**
     * Loads an ad through the ad type's own request method, under the callback name the
     * network's adapter overrides.
     */
    public abstract void request(GeneralAdRequestParams params, AdRequestListener listener);

    public abstract void show(AdNetworkShowParams params);

    public void destroy(AdResponse response, ViewGroup container) {
    }

    /**
     * Each request replaces the previous callback, so a late event from an earlier load reaches
     * the latest caller.
     */
    protected void onRequest(GeneralAdRequestParams params, AdRequestCallback callback) {
        requestParams = params;
        requestCallback = callback;
    }

    protected void onShow(AdNetworkShowParams params) {
        showParams = params;
    }

    public AdNetworkShowParams getShowParams() {
        return showParams;
    }

    /**
     * Stamps the request's zone and activity on the response before handing it on.
     */
    public void onAdResponse(AdResponse response) {
        response.setLoadedFor(requestParams.getAdNetworkZoneId(), requestParams.getActivity());
        requestCallback.onResponse(response);
    }

    public void onRequestError(h3.AdNetworkError error) {
        requestCallback.onError(error);
    }

    public void onShowError(h3.AdNetworkError error) {
        showParams.getShowAdListener().onError(error);
    }

    public void onAdShown(ZoneInfo zoneInfo) {
        // The model carries only the zone id from the event, not the loaded response.
        showParams.getShowAdListener().onShown(new h3.GeneralAdModel(zoneInfo.getAdNetworkZoneId()));
    }

    public void onAdClosed(ZoneInfo zoneInfo) {
        showParams.getShowAdListener().onClosed(new h3.GeneralAdModel(zoneInfo.getAdNetworkZoneId()));
    }
}
