/*
 * Connects AdColony to the ad network layer: each zone the base adapter is told about also gets a
 * loader for its ad type. The interstitial, rewarded video and standard banner loaders all share
 * the network's AdColony app options. Before any request or show, the adapter checks by reflection
 * that the AdColony SDK class is present on the classpath. If it is missing, both calls return
 * false, and a show also reports the failure.
 */
package ads.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColonyAppOptions;

import network.AdRequestCallback;
import network.BaseAdNetworkAdapter;

import ir.tapsell.plus.ReflectionUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.Logger;

import report.ErrorReporter;

public class AdColonyAdapter extends BaseAdNetworkAdapter {
    AdColonyAppOptions appOptions;

    public AdColonyAdapter() {
        super();
        setAdNetworkEnum(AdNetworkEnum.AD_COLONY);
    }

    @Override
    public void addInterstitialZone(String zoneId) {
        super.addInterstitialZone(zoneId);
        // The options are read from the network config on every zone add, so each new loader gets
        // the config's current options; the cast throws ClassCastException if the config holds
        // options of another type.
        appOptions = (AdColonyAppOptions) getNetworkConfig().getOptions();
        registerAdLoader(zoneId, new AdColonyInterstitialLoader(appOptions));
    }

    @Override
    public void addRewardedVideoZone(String zoneId) {
        super.addRewardedVideoZone(zoneId);
        appOptions = (AdColonyAppOptions) getNetworkConfig().getOptions();
        registerAdLoader(zoneId, new AdColonyRewardedVideoLoader(appOptions));
    }

    @Override
    public void addStandardBannerZone(String zoneId) {
        super.addStandardBannerZone(zoneId);
        appOptions = (AdColonyAppOptions) getNetworkConfig().getOptions();
        registerAdLoader(zoneId, new AdColonyBannerLoader(appOptions));
    }

    @Override
    public boolean canRequest(Activity activity, AdRequestParameters requestParams, AdRequestCallback callback) {
        // A class-name lookup is used instead of touching AdColony directly, so an app built
        // without the SDK is refused here instead of failing when an SDK class is loaded.
        if (!ReflectionUtils.classExists("com.adcolony.sdk.AdColony")) {
            Logger.error("", "adcolony imp error");
            return false;
        }
        return true;
    }

    @Override
    public boolean canShow(Activity activity, ShowParameter showParams) {
        if (!ReflectionUtils.classExists("com.adcolony.sdk.AdColony")) {
            Logger.error("", "adcolony imp error");
            ErrorReporter.report(activity, "adcolony imp error", "PLUS_SHOW_ERROR");
            return false;
        }
        return true;
    }

}
