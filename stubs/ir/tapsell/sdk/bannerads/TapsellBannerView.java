/* Stand-in for the Tapsell ad SDK (ir.tapsell.sdk, not on Maven Central): only what the app calls. */
package ir.tapsell.sdk.bannerads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.tapsell.sdk.Tapsell;

/**
 * A banner that shows its zone's ad (a line with the ad's id), or stays empty when the zone has
 * none.
 */
public class TapsellBannerView extends FrameLayout {
    public TapsellBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(Context context, String zoneId, TapsellBannerType type) {
        String adId = Tapsell.nextAd(zoneId);
        if (adId == null)
            return;
        TextView ad = new TextView(context);
        ad.setText(adId);
        addView(ad);
        Tapsell.shown.add(zoneId + "/" + adId);
    }
}
