package ads;

import android.content.Context;

import org.json.JSONObject;

import ir.tapsell.sdk.bannerads.TapsellBannerType;
import prefs.PrefManager;

/**
 * The Tapsell ad slots the site configures (1 main banner, 2 post banner, 3 native ad in post
 * lists, 4 video before a post): the "ads" object of the stored ?setting answer, one object per
 * slot number with enable, zone_id, interval and show_count.
 */
public class AdConfig {

    /** The size of the Tapsell standard banners. */
    public static TapsellBannerType bannerType = TapsellBannerType.BANNER_320x50;

    /**
     * Never null, because the constructor falls back to an empty object.
     */
    JSONObject ads;

    public AdConfig(Context context) {
        // Missing settings (the "" default is not JSON), broken text, or no "ads" object all leave
        // every slot disabled.
        try {
            ads = new JSONObject(PrefManager.getString(context, PrefManager.KEY_SETTINGS, ""))
                    .getJSONObject("ads");
        } catch (Exception e) {
            ads = new JSONObject();
        }
    }

    /**
     * A missing or non-object slot reads as empty, so the getters give their defaults: disabled,
     * empty zone, interval 0, show count 1.
     */
    private JSONObject slot(int slot) {
        JSONObject slotConfig = ads.optJSONObject(String.valueOf(slot));
        return slotConfig == null ? new JSONObject() : slotConfig;
    }

    public boolean isEnabled(int slot) {
        return slot(slot).optBoolean("enable", false);
    }

    public String getZoneId(int slot) {
        return slot(slot).optString("zone_id", "");
    }

    public int getInterval(int slot) {
        return slot(slot).optInt("interval", 0);
    }

    public int getShowCount(int slot) {
        return slot(slot).optInt("show_count", 1);
    }
}
