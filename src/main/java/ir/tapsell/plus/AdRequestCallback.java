package ir.tapsell.plus;

import ir.tapsell.plus.model.AdMobNativeAdModel;
import ir.tapsell.plus.model.TapsellPlusAdModel;

/**
 * The app's callback for an ad request: an ad is ready to show, or none could be had.
 */
public abstract class AdRequestCallback {
    public void response(TapsellPlusAdModel adModel) {
    }

    /**
     * By default a native AdMob ad is reported through the general response, so an app can
     * override just one method.
     */
    public void response(AdMobNativeAdModel adModel) {
        response((TapsellPlusAdModel) adModel);
    }

    public void error(String message) {
    }
}
