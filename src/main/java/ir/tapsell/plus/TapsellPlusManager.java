/*
 * Sits between the waterfall and the networks' adapters. initialize registers the supported
 * networks, and requestAd finds the adapter for a zone and ad type. Each loaded AdResponse is
 * stored under the app's local zone id. showAd later finds that response by the same local id and
 * hands it to the adapter, and the destroy methods drop it. initialize must come first, or each
 * network lookup fails.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import adnetwork.AdNetwork;
import adnetwork.AdRequestListener;
import adnetwork.AdResponse;
import adnetwork.AdTypeAdapter;

import ads.adcolony.AdColonyAdapter;
import ads.admob.AdMobImp;

import applovin.AppLovinAdapter;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParameters;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;
import ir.tapsell.plus.model.show.ShowParameter;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Between the waterfall and the networks: it starts the networks, asks the adapter of a zone for
 * an ad, keeps the loaded ad under the app's local zone id, and shows and destroys it.
 */
public class TapsellPlusManager {
    private static TapsellPlusManager instance;
    /**
     * Filled only by initialize; for a network missing here, requests and shows report errors.
     */
    private final Map<AdNetworkEnum, AdNetwork> networks = new EnumMap<>(AdNetworkEnum.class);
    /**
     * Keyed by the app's local zone id, so a new response for the same local id replaces the older
     * one.
     */
    private final Map<String, AdResponse> responses = new HashMap<>();
    /**
     * Android unless set. Unity changes how native responses are reported, and the value goes into
     * each adapter's request params.
     */
    private SdkPlatform sdkPlatform = SdkPlatform.Android;

    public static TapsellPlusManager getInstance() {
        if (instance == null)
            instance = new TapsellPlusManager();
        return instance;
    }

    /**
     * Starts every network with the ids in {@link config.ConfigManager}; the waterfall server is
     * asked at serverUrl under the app's key.
     */
    public void initialize(Context context, String appKey, String serverUrl) {
        // Opens the preferences that CacheStorage needs for its reads and writes.
        CacheStorage.getInstance().initialize(context);
        q3.AppInfoProvider.getInstance().initialize(context, appKey);
        z3.ApiClient.setBaseUrl(serverUrl);
        // Calling initialize again replaces each network with a new instance.
        networks.put(AdNetworkEnum.AD_MOB, new AdMobImp(context));
        networks.put(AdNetworkEnum.AD_COLONY, new AdColonyAdapter());
        networks.put(AdNetworkEnum.APPLOVIN, new AppLovinAdapter(context));
    }

    public void setSdkPlatform(SdkPlatform sdkPlatform) {
        this.sdkPlatform = sdkPlatform;
    }

    private static h3.AdNetworkError error(ZoneModel zone, String message) {
        return new h3.AdNetworkError(zone.getZoneId(), zone.getName(), message);
    }

    public void requestAd(Application application, Activity activity, AdRequestParameters params, ZoneModel zone,
                          h3.RequestAdListener listener) {
        AdNetwork network = networks.get(zone.getName());
        AdRequestListener callback = new AdRequestListener() {
            @Override
            public void onResponse(AdResponse response) {
                // Stored before the listener hears of it, so a showAd called from the listener
                // already finds the response.
                responses.put(params.getZoneLocalId(), response);
                String requestId = UUID.randomUUID().toString();
                // Only a native ad on the Unity platform is reported as a native response; for
                // example, a Unity banner or an Android native ad goes to onResponse.
                if (sdkPlatform == SdkPlatform.Unity && params.getAdType() == AdTypeEnum.NATIVE)
                    listener.onNativeResponse(zone.getName(), requestId, params.getZoneLocalId());
                else
                    listener.onResponse(zone.getName(), requestId, params.getZoneLocalId());
            }

            @Override
            public void onError(h3.AdNetworkError error) {
                listener.onError(error);
            }
        };
        // Each failed check ends the request with one error to the listener, and the adapter's
        // request is not made.
        if (network == null) {
            listener.onError(error(zone, zone.getName() + " Is Not Initialized!"));
            return;
        }
        if (!network.checkClassExistInRequest(activity, params, callback)) {
            listener.onError(error(zone, zone.getName() + " SDK Is Not in the App!"));
            return;
        }
        // Looked up here by zone id and ad type, but by zone id alone when showing and destroying.
        AdTypeAdapter adapter = network.getAdapter(zone.getZoneId(), params.getAdType());
        if (adapter == null) {
            listener.onError(error(zone, zone.getName() + " Has No " + params.getAdType() + " Ads!"));
            return;
        }
        // Banner requests carry their banner type in StandardBannerAdRequestParams; every other
        // request gets general params with the activity, zone id and platform.
        GeneralAdRequestParams adapterParams = params instanceof StandardBannerAdRequestParameters
                ? new StandardBannerAdRequestParams(activity, zone.getZoneId(), sdkPlatform,
                ((StandardBannerAdRequestParameters) params).getBannerType())
                : new GeneralAdRequestParams(activity, zone.getZoneId(), sdkPlatform);
        adapter.request(adapterParams, callback);
    }

    public void showAd(Application application, AdNetworkEnum adNetwork, Activity activity, ShowParameter showParameter,
                       String zoneId, AdTypeEnum adType, h3.ShowAdListener listener) {
        AdNetwork network = networks.get(adNetwork);
        AdTypeAdapter adapter = network == null ? null : network.getAdapter(zoneId);
        // The adapter null test comes first, so a missing network never reaches the class check,
        // and every failure gets the same message.
        if (adapter == null || !network.checkClassExistInShowing(activity, showParameter)) {
            listener.onError(new h3.AdNetworkError(zoneId, adNetwork, adNetwork + " Can Not Show This Ad!"));
            return;
        }
        // May be null when nothing is stored under this local id or it was destroyed; the adapter
        // gets it as is.
        AdResponse response = responses.get(showParameter.getZoneLocalId());
        ViewGroup container = showParameter.getAdContainer();
        AdNetworkShowParams params;
        // Native and standard banner ads also carry the app's container; every other type gets
        // plain show params without one.
        if (adType == AdTypeEnum.NATIVE)
            params = new AdNetworkNativeShowParams(activity, zoneId, response, listener, container);
        else if (adType == AdTypeEnum.STANDARD_BANNER)
            params = new AdNetworkStandardShowParams(activity, zoneId, response, listener, container);
        else
            params = new AdNetworkShowParams(activity, zoneId, response, listener);
        adapter.show(params);
    }

    /**
     * Drops a shown full-screen ad, so the next request of its local id loads a new one.
     */
    public void destroyAd(String zoneLocalId, AdNetworkEnum adNetwork) {
        // Only forgets the response; unlike the banner destroys, no adapter is called.
        responses.remove(zoneLocalId);
    }

    private void destroy(String zoneLocalId, AdNetworkEnum adNetwork, ViewGroup container) {
        // The response is removed even when the network or adapter is missing, so a later show of
        // this local id gets null.
        AdResponse response = responses.remove(zoneLocalId);
        AdNetwork network = networks.get(adNetwork);
        if (response != null && network != null) {
            // The adapter is found by the zone id the response carries, not by the local id.
            AdTypeAdapter adapter = network.getAdapter(response.getAdNetworkZoneId());
            if (adapter != null)
                adapter.destroy(response, container);
        }
    }

    public void destroyStandardBanner(String zoneLocalId, AdNetworkEnum adNetwork, ViewGroup container) {
        destroy(zoneLocalId, adNetwork, container);
    }

    public void destroyNativeBanner(String zoneLocalId, AdNetworkEnum adNetwork) {
        destroy(zoneLocalId, adNetwork, null);
    }

    /**
     * A click on a native ad shown for the local zone: the network's ad takes the click.
     */
    public void nativeBannerAdClicked(AdNetworkEnum adNetwork, Activity activity, String zoneId, String zoneLocalId) {
        // Logged only in debug mode, since always is false.
        Logger.log(false, "TapsellPlusManager", adNetwork + " native ad clicked: " + zoneId + " / " + zoneLocalId);
        AdNetwork network = networks.get(adNetwork);
        AdTypeAdapter adapter = network == null ? null : network.getAdapter(zoneId);
        // Only native banner adapters take the click; for other adapters or a missing network
        // nothing happens, and the response passed may be null.
        if (adapter instanceof nativebanner.BaseNativeBanner)
            ((nativebanner.BaseNativeBanner) adapter).clickNativeAd(responses.get(zoneLocalId));
    }
}
