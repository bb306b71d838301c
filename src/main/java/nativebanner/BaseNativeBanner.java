/*
 * Maps the generic AdTypeAdapter entry points onto native-ad names. request goes through
 * requestNativeAd to onRequest, and show goes through showNativeAd to onShow. destroy goes to
 * destroyNativeAd, which only logs here. A subclass can override the native-named methods to reach
 * its network's SDK.
 */
package nativebanner;

import android.view.ViewGroup;

import adnetwork.AdRequestCallback;
import adnetwork.AdRequestListener;
import adnetwork.AdResponse;
import adnetwork.AdTypeAdapter;
import adnetwork.ZoneInfo;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.adNetworks.general.nativeAdType.GeneralNativeAdModel;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

/**
 * A native ad adapter: a shown native ad is reported with the holder it was put into.
 */
public abstract class BaseNativeBanner extends AdTypeAdapter {
    public void requestNativeAd(GeneralAdRequestParams params, AdRequestCallback callback) {
        onRequest(params, callback);
    }

    public void showNativeAd(AdNetworkNativeShowParams params) {
        onShow(params);
    }

    public void destroyNativeAd(AdResponse response) {
        // Only logs; the container handed to destroy is not passed on and is not used.
        Logger.log(false, "BaseNativeBanner", "destroyNativeAd");
    }

    public void clickNativeAd(AdResponse response) {
        Logger.log(false, "BaseNativeBanner", "clickNativeAd");
    }

    @Override
    public void onAdShown(ZoneInfo zoneInfo) {
        // This cast assumes the stored show params are native ones, as show() below passes them.
        // Any other kind would throw ClassCastException before the listener is reached.
        AdNetworkNativeShowParams params = (AdNetworkNativeShowParams) getShowParams();
        params.getShowAdListener().onNativeAdShown(new GeneralNativeAdModel(zoneInfo.getAdNetworkZoneId(), params.getAdHolder()));
    }

    @Override
    public void request(GeneralAdRequestParams params, AdRequestListener listener) {
        requestNativeAd(params, listener);
    }

    @Override
    public void show(AdNetworkShowParams params) {
        showNativeAd((AdNetworkNativeShowParams) params);
    }

    @Override
    public void destroy(AdResponse response, ViewGroup container) {
        destroyNativeAd(response);
    }
}
