/*
 * Callbacks with empty defaults that the app overrides as needed. The native overload of onOpened
 * passes on to the general one, so an override of the general one hears both.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.TapsellPlusNativeAdModel;

/**
 * The app's listener for a shown ad.
 */
public abstract class AdShowListener {
    public void onOpened(TapsellPlusAdModel adModel) {
    }

    public void onOpened(TapsellPlusNativeAdModel adModel) {
        onOpened((TapsellPlusAdModel) adModel);
    }

    public void onClosed(TapsellPlusAdModel adModel) {
    }

    public void onRewarded(TapsellPlusAdModel adModel) {
    }

    public void onError(TapsellPlusErrorModel errorModel) {
    }
}
