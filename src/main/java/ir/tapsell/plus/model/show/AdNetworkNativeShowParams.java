package ir.tapsell.plus.model.show;

import android.app.Activity;
import android.view.ViewGroup;

import adnetwork.AdResponse;

/**
 * A native ad's show call: the view the ad goes into is the app's holder.
 */
public class AdNetworkNativeShowParams extends AdNetworkStandardShowParams {
    public AdNetworkNativeShowParams(Activity activity, String adNetworkZoneId, AdResponse adResponse,
                                     h3.ShowAdListener showAdListener, ViewGroup adHolder) {
        super(activity, adNetworkZoneId, adResponse, showAdListener, adHolder);
    }

    /**
     * The holder is stored as the container, so both getters return the same view.
     */
    public ViewGroup getAdHolder() {
        return getAdContainer();
    }
}
