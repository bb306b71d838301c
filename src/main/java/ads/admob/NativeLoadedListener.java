package ads.admob;

import com.google.android.gms.ads.nativead.NativeAd;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;

/**
 * Keeps the banner and its request params for the native load result; the loaded ad is not used in
 * the callback shown.
 */
public final class NativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdMobNativeBanner owner;
    public final GeneralAdRequestParams requestParams;

    public NativeLoadedListener(AdMobNativeBanner owner, GeneralAdRequestParams requestParams) {
        this.owner = owner;
        this.requestParams = requestParams;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
    }
}
