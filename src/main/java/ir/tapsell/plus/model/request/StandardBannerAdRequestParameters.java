/*
 * Extends an app's ad request with the banner size it asks for.
 */
package ir.tapsell.plus.model.request;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.TapsellPlusBannerType;

public class StandardBannerAdRequestParameters extends AdRequestParameters {
    private final TapsellPlusBannerType bannerType;

    public StandardBannerAdRequestParameters(String zoneId, String zoneLocalId, TapsellPlusBannerType bannerType,
                                             AdRequestCallback adRequestCallback) {
        // The constructor takes no ad type and always passes STANDARD_BANNER, so a request
        // carrying a banner size cannot report any other type.
        super(zoneId, zoneLocalId, AdTypeEnum.STANDARD_BANNER, adRequestCallback);
        this.bannerType = bannerType;
    }

    public TapsellPlusBannerType getBannerType() {
        return bannerType;
    }
}
