package ir.tapsell.plus.adNetworks.general.nativeAdType;

import android.view.ViewGroup;

/**
 * A native ad that an adapter has put into the app's holder view.
 */
public class GeneralNativeAdModel extends h3.GeneralAdModel {
    /**
     * Marked transient, so the view is left out when the model is serialized.
     */
    private final transient ViewGroup adHolder;

    public GeneralNativeAdModel(String adNetworkZoneId, ViewGroup adHolder) {
        super(adNetworkZoneId);
        this.adHolder = adHolder;
    }

    public ViewGroup getAdHolder() {
        return adHolder;
    }
}
