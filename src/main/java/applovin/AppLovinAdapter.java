/*
 * Registers AppLovin as an ad network and starts its SDK with the app id from ConfigManager as
 * soon as the adapter is constructed. Each interstitial, rewarded-video or standard-banner zone
 * added here also gets a new format adapter from this package. Requests and shows are allowed only
 * when the AppLovin settings class can be found at runtime. So when the AppLovin library is
 * missing, both are refused here instead of failing inside the format adapters.
 */
package applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import adnetwork.AdNetworkImp;
import adnetwork.AdResponseListener;
import config.ConfigManager;
import report.ErrorReporter;

import ir.tapsell.plus.ReflectionUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.Logger;

public class AppLovinAdapter extends AdNetworkImp {

    /**
     * The SDK instance returned by initSdk is not kept; the format adapters fetch it again through
     * AppLovinSdk.getInstance with their activity.
     */
    public AppLovinAdapter(Context context) {
        super();
        setAdNetwork(AdNetworkEnum.APPLOVIN);
        initSdk(context, ConfigManager.getInstance().adNetworkIds.appLovinId);
    }

    @Override
    public void addInterstitialZone(String zoneId) {
        // The base class registers the zone first, then a fresh adapter object is attached, so
        // every zone id added gets its own interstitial adapter instance.
        super.addInterstitialZone(zoneId);
        addZoneAdapter(zoneId, new InterstitialAdapter());
    }

    @Override
    public void addRewardedVideoZone(String zoneId) {
        super.addRewardedVideoZone(zoneId);
        addZoneAdapter(zoneId, new RewardedVideoAdapter());
    }

    @Override
    public void addStandardBannerZone(String zoneId) {
        super.addStandardBannerZone(zoneId);
        addZoneAdapter(zoneId, new BannerAdapter());
    }

    /**
     * Returns null without touching the SDK when the AppLovin classes are absent or the id is
     * empty; the empty-id case returns silently without logging, and callers must not assume a
     * non-null result.
     */
    public AppLovinSdk initSdk(Context context,
                               String appLovinId) {
        Logger.log(false, "AppLovinImp", "initialize");
        if (!ReflectionUtils.classExists("com.applovin.sdk.AppLovinSdkSettings")) {
            Logger.error("AppLovinImp", "applovin imp error");
            return null;
        }
        if (ReflectionUtils.isEmpty(appLovinId)) {
            return null;
        }
        AppLovinSdkSettings settings = new AppLovinSdkSettings();
        AppLovinSdk sdk = AppLovinSdk.getInstance(appLovinId, settings, context);
        sdk.initializeSdk();
        return sdk;
    }

    @Override
    public boolean canRequestAd(Activity activity,
                                AdRequestParameters adRequestParameters,
                                AdResponseListener adResponseListener) {
        // Only library presence is checked here; unlike canShowAd, a refusal is logged but not
        // sent to ErrorReporter.
        if (!ReflectionUtils.classExists("com.applovin.sdk.AppLovinSdkSettings")) {
            Logger.error("AppLovinImp", "applovin imp error");
            return false;
        }
        return true;
    }

    @Override
    public boolean canShowAd(Activity activity,
                             ShowParameter showParameter) {
        if (!ReflectionUtils.classExists("com.applovin.sdk.AppLovinSdkSettings")) {
            Logger.error("AppLovinImp", "applovin imp error");
            ErrorReporter.report(activity, "applovin imp error", "PLUS_SHOW_ERROR");
            return false;
        }
        return true;
    }
}
