package ir.tapsell.plus.model.show;

import android.app.Activity;

import adnetwork.AdResponse;

/**
 * What an adapter needs to show an ad: the activity, its zone, the response it loaded and where
 * to report what happens.
 */
public class AdNetworkShowParams {
    private final Activity activity;
    private final String adNetworkZoneId;
    private final AdResponse adResponse;
    private final h3.ShowAdListener showAdListener;

    /**
     * adResponse is whatever was stored for the local zone id, and it is null if nothing was.
     */
    public AdNetworkShowParams(Activity activity, String adNetworkZoneId, AdResponse adResponse, h3.ShowAdListener showAdListener) {
        this.activity = activity;
        this.adNetworkZoneId = adNetworkZoneId;
        this.adResponse = adResponse;
        this.showAdListener = showAdListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAdNetworkZoneId() {
        return adNetworkZoneId;
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    public h3.ShowAdListener getShowAdListener() {
        return showAdListener;
    }
}
