/*
 * Adds the requested banner size to what an adapter gets for loading an ad, alongside the
 * activity, network zone id and host platform kept by the parent.
 */
package ir.tapsell.plus.model.request;

import android.app.Activity;

import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.TapsellPlusBannerType;

public class StandardBannerAdRequestParams extends GeneralAdRequestParams {
    private final TapsellPlusBannerType bannerType;

    public StandardBannerAdRequestParams(Activity activity, String adNetworkZoneId, SdkPlatform sdkPlatform,
                                         TapsellPlusBannerType bannerType) {
        super(activity, adNetworkZoneId, sdkPlatform);
        this.bannerType = bannerType;
    }

    /**
     * Returns the size exactly as passed to the constructor.
     */
    public TapsellPlusBannerType getTapsellPlusBannerType() {
        return bannerType;
    }
}
