package ir.tapsell.plus.model.request;

import android.app.Activity;

import ir.tapsell.plus.model.SdkPlatform;

/**
 * What an adapter needs to load an ad: the activity, the network's zone id and the host platform.
 */
public class GeneralAdRequestParams {
    private final Activity activity;
    private final String adNetworkZoneId;
    private final SdkPlatform sdkPlatform;

    /**
     * adNetworkZoneId is the waterfall zone's network id, not the app's local zone id.
     */
    public GeneralAdRequestParams(Activity activity, String adNetworkZoneId, SdkPlatform sdkPlatform) {
        this.activity = activity;
        this.adNetworkZoneId = adNetworkZoneId;
        this.sdkPlatform = sdkPlatform;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAdNetworkZoneId() {
        return adNetworkZoneId;
    }

    public SdkPlatform getSdkPlatform() {
        return sdkPlatform;
    }
}
