/* Stand-in for the Tapsell ad SDK (ir.tapsell.sdk, not on Maven Central): only what the app calls. */
package ir.tapsell.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves an ad for every zone at once, except the zones a test names in {@link #failingZones};
 * every ad shown lands in {@link #shown} as "zone/ad".
 */
public class Tapsell {
    public static final Set<String> failingZones = new HashSet<>();
    public static final List<String> shown = new ArrayList<>();
    private static int adCount;

    /**
     * The id of a new ad of the zone, or null when the zone has none.
     */
    public static String nextAd(String zoneId) {
        return failingZones.contains(zoneId) ? null : zoneId + "-ad" + (++adCount);
    }

    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options, TapsellAdRequestListener listener) {
        String adId = nextAd(zoneId);
        if (adId == null)
            listener.onError("No ad in zone " + zoneId);
        else
            listener.onAdAvailable(adId);
    }

    public static void showAd(Context context, String zoneId, String adId, TapsellShowOptions options, TapsellAdShowListener listener) {
        shown.add(zoneId + "/" + adId);
        listener.onOpened();
    }
}
