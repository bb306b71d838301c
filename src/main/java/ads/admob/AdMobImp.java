package ads.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import adnetwork.AdNetwork;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.ReflectionUtils;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

/**
 *  - AdMob network: initializes the ad network's SDK and creates the adapter for each ad type.
 * */
public class AdMobImp extends AdNetwork {

    private AdRequest adRequest;

    /**
     * Initialization runs inside the constructor, so building this object already starts the AdMob
     * SDK when its class is present.
     */
    public AdMobImp(Context context) {
        super();
        this.setAdNetworkNameInSDK(AdNetworkEnum.AD_MOB);
        // The application id is read from the config but not passed on; MobileAds.initialize only
        // receives the context.
        initialize(context, config.ConfigManager.getInstance().adNetworkIds.adMobId);
    }

    /**
     * - AdNetworkInitialize Methods:  a simple code for checking the ad network sdk is exist or not
     *                                 initializing the ad network's SDK
     *
     * */
    private void initialize(Context context, String applicationID) {
        // The class name is checked by reflection first, so a build without the AdMob library logs
        // an error instead of failing on MobileAds.
        final String EXISTENCE_CHECKER_CLASS = "com.google.android.gms.ads.MobileAds";
        if (ReflectionUtils.classExists(EXISTENCE_CHECKER_CLASS)) {
            Logger.log(false, "AdMobImp", "initialize");
            MobileAds.initialize(context);
        } else {
            Logger.error("AdMobImp", "admob imp error");
        }
    }

    /**
     * - AdNetworkAdFactory     : create object from specific class with specific ad type.
     *                            each is constructed with a new AdRequest for requesting and showing an Ad
     * **/
    @Override
    public void createInterstitial(String tapsellPlusRequestAdPlacement) {
        // The base class call runs before the adapter is registered under the same placement.
        super.createInterstitial(tapsellPlusRequestAdPlacement);
        // Each create call builds a fresh AdRequest and hands it to the new adapter; the adRequest
        // field only keeps the most recent one.
        adRequest = getAdRequestBuilder().build();
        registerAd(tapsellPlusRequestAdPlacement, new AdMobInterstitial(adRequest));
    }

    @Override
    public void createRewardedVideo(String tapsellPlusRequestAdPlacement) {
        super.createRewardedVideo(tapsellPlusRequestAdPlacement);
        adRequest = getAdRequestBuilder().build();
        registerAd(tapsellPlusRequestAdPlacement, new AdMobRewardedVideo(adRequest));
    }

    @Override
    public void createNativeBanner(String tapsellPlusRequestAdPlacement) {
        super.createNativeBanner(tapsellPlusRequestAdPlacement);
        adRequest = getAdRequestBuilder().build();
        registerAd(tapsellPlusRequestAdPlacement, new AdMobNativeBanner(adRequest));
    }

    @Override
    public void createStandardBanner(String tapsellPlusRequestAdPlacement) {
        super.createStandardBanner(tapsellPlusRequestAdPlacement);
        adRequest = getAdRequestBuilder().build();
        registerAd(tapsellPlusRequestAdPlacement, new AdMobStandardBanner(adRequest));
    }

    /**
     * - we check the ad network class exists before requesting an ad. if the class exists: return true
     *                         otherwise                                               : log an error and return false
     * */

    @Override
    public boolean checkClassExistInRequest(Activity activity, AdRequestParameters requestParams, adnetwork.AdRequestListener requestAdCallback) {
        // Same reflection check as initialize; requests are refused when the AdMob SDK class is
        // absent.
        final String EXISTENCE_CHECKER_CLASS = "com.google.android.gms.ads.MobileAds";
        Logger.log(false, "AdMobImp", "checkClassExistInRequest");
        if (ReflectionUtils.classExists(EXISTENCE_CHECKER_CLASS)) {
            return true;
        } else {
            Logger.error("AdMobImp", "admob imp error");
            return false;
        }
    }

    /**
     *  - we check the ad network class exists before showing an ad. if the class exists: return true
     *                         otherwise                                              : report an error and return false
     * */
    @Override
    public boolean checkClassExistInShowing(Activity activity, ShowParameter showParams) {
        // Unlike the request check, a missing SDK at show time is also sent to the error reporter
        // as a show error.
        final String EXISTENCE_CHECKER_CLASS = "com.google.android.gms.ads.MobileAds";
        Logger.log(false, "AdMobImp", "checkClassExistInShowing");
        if (ReflectionUtils.classExists(EXISTENCE_CHECKER_CLASS)) {
            return true;
        } else {
            Logger.error("AdMobImp", "admob imp error");
            report.ErrorReporter.sendError(activity, "admob imp error", "PLUS_SHOW_ERROR");
            return false;
        }
    }

}
