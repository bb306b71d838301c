package ir.tapsell.plus.model;

import ir.tapsell.plus.adNetworks.general.nativeAdType.GeneralNativeAdModel;

/**
 * A native ad that has been put into the app's holder view.
 */
public class TapsellPlusNativeAdModel extends TapsellPlusAdModel {
    private final GeneralNativeAdModel nativeAd;

    /**
     * nativeAd holds the filled holder view, which is not serialized with it.
     */
    public TapsellPlusNativeAdModel(String zoneLocalId, String zoneId, GeneralNativeAdModel nativeAd) {
        super(zoneLocalId, zoneId);
        this.nativeAd = nativeAd;
    }

    public GeneralNativeAdModel getNativeAd() {
        return nativeAd;
    }
}
