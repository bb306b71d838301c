/*
 * Maps a TapsellPlusBannerType to the AdMob, AppLovin and AdColony sizes, and to a "widthxheight"
 * text. The 320x100 type has an AdMob size only: AppLovin and AdColony return null for it, as all
 * three do for any type not listed, so a caller must check for null before building a banner.
 */
package bannersize;

import com.adcolony.sdk.AdColonyAdSize;
import com.applovin.sdk.AppLovinAdSize;
import com.google.android.gms.ads.AdSize;

import ir.tapsell.plus.model.TapsellPlusBannerType;

/**
 * A banner type in each network's own size, or null where the network has no such size; and as
 * the waterfall server reads it.
 */
public class BannerSizeConverter {
    public static AdSize convert(TapsellPlusBannerType bannerType) {
        // A null banner type throws NullPointerException at the switch rather than returning null.
        switch (bannerType) {
            case BANNER_320x50:
                return AdSize.BANNER;
            case BANNER_320x100:
                return AdSize.LARGE_BANNER;
            case BANNER_300x250:
                return AdSize.MEDIUM_RECTANGLE;
            case BANNER_728x90:
                return AdSize.LEADERBOARD;
        }
        return null;
    }

    public static AppLovinAdSize toAppLovinAdSize(TapsellPlusBannerType bannerType) {
        switch (bannerType) {
            case BANNER_320x50:
                return AppLovinAdSize.BANNER;
            case BANNER_300x250:
                return AppLovinAdSize.MREC;
            case BANNER_728x90:
                return AppLovinAdSize.LEADER;
        }
        return null;
    }

    public static AdColonyAdSize fromBannerType(TapsellPlusBannerType bannerType) {
        switch (bannerType) {
            case BANNER_320x50:
                return AdColonyAdSize.BANNER;
            case BANNER_300x250:
                return AdColonyAdSize.MEDIUM_RECTANGLE;
            case BANNER_728x90:
                return AdColonyAdSize.LEADERBOARD;
        }
        return null;
    }

    public static String getBannerSize(TapsellPlusBannerType bannerType) {
        // Built from the type's own fields, so a type with width 320 and height 50 gives "320x50";
        // every type gets a text, even one that a network has no size for.
        return bannerType.width + "x" + bannerType.height;
    }
}
