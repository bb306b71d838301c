/*
 * Receives a native ad from the AdLoader built in AdMobNativeBanner.loadNativeAd, wraps it in an
 * AdMobAdResponse for the requested zone, and passes it to the owning adapter's onAdResponse.
 */
package ads.admob;

import com.google.android.gms.ads.nativead.NativeAd;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;

/**
 * Hands a loaded native ad to its banner adapter as the response of the request.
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
        // The response holds no view; the native ad is set afterwards so showNativeAd can read it
        // back.
        AdMobAdResponse response = new AdMobAdResponse(null, requestParams.getAdNetworkZoneId());
        response.setNativeAd(nativeAd);
        owner.onAdResponse(response);
    }
}
