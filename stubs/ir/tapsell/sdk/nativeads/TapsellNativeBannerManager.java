/* Stand-in for the Tapsell ad SDK (ir.tapsell.sdk, not on Maven Central): only what the app calls. */
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.Tapsell;

public class TapsellNativeBannerManager {
    public static void getAd(Context context, String zoneId, AdRequestCallback callback) {
        String adId = Tapsell.nextAd(zoneId);
        if (adId == null)
            callback.onFailed("No ad in zone " + zoneId);
        else
            callback.onResponse(new String[]{adId});
    }

    public static void bindAd(Context context, TapsellNativeBannerViewManager manager, String zoneId, String adId) {
        manager.bind(adId);
        Tapsell.shown.add(zoneId + "/" + adId);
    }

    public static class Builder {
        private ViewGroup parent;
        private int template;

        public Builder setParentView(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public Builder setContentViewTemplate(int template) {
            this.template = template;
            return this;
        }

        public TapsellNativeBannerViewManager inflateTemplate(Context context) {
            return new TapsellNativeBannerViewManager(LayoutInflater.from(context).inflate(template, parent, true));
        }
    }
}
