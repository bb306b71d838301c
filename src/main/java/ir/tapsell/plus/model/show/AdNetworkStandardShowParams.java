/*
 * Adds the view group a banner goes into to an adapter's show parameters. The native variant
 * returns this same field as its ad holder, so both read one container.
 */
package ir.tapsell.plus.model.show;

import android.app.Activity;
import android.view.ViewGroup;

import adnetwork.AdResponse;

public class AdNetworkStandardShowParams extends AdNetworkShowParams {
    private final ViewGroup adContainer;

    public AdNetworkStandardShowParams(Activity activity, String adNetworkZoneId, AdResponse adResponse,
                                       h3.ShowAdListener showAdListener, ViewGroup adContainer) {
        super(activity, adNetworkZoneId, adResponse, showAdListener);
        this.adContainer = adContainer;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
