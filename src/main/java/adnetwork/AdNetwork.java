package adnetwork;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad network: it makes one adapter per zone (placement) and ad type, and says whether its SDK
 * is in the app. {@link AdNetworkImp} and {@link network.BaseAdNetworkAdapter} are the same thing
 * under the names the AppLovin and AdColony code uses.
 */
public abstract class AdNetwork {
    /**
     * Null until setAdNetworkNameInSDK is called, so log lines print "null" before then.
     */
    private AdNetworkEnum adNetwork;
    /**
     * One adapter per placement, whatever its ad type. A placement asked for with a second type
     * gets back the adapter of the first.
     */
    private final Map<String, AdTypeAdapter> adapters = new HashMap<>();

    public void setAdNetworkNameInSDK(AdNetworkEnum adNetwork) {
        this.adNetwork = adNetwork;
    }

    public AdNetworkEnum getAdNetwork() {
        return adNetwork;
    }

    /**
     * The create* methods are the hooks getAdapter calls. Here they only pass on to the add*Zone
     * methods, which only log. A subclass must register an adapter in one of them, or getAdapter
     * returns null.
     */
    public void createInterstitial(String placement) {
        addInterstitialZone(placement);
    }

    public void createRewardedVideo(String placement) {
        addRewardedVideoZone(placement);
    }

    public void createStandardBanner(String placement) {
        addStandardBannerZone(placement);
    }

    /**
     * Native has no add*Zone step, so a network with native ads must override this to register an
     * adapter.
     */
    public void createNativeBanner(String placement) {
        Logger.log(false, "AdNetwork", adNetwork + " native zone " + placement);
    }

    public void addInterstitialZone(String zoneId) {
        Logger.log(false, "AdNetwork", adNetwork + " interstitial zone " + zoneId);
    }

    public void addRewardedVideoZone(String zoneId) {
        Logger.log(false, "AdNetwork", adNetwork + " rewarded zone " + zoneId);
    }

    public void addStandardBannerZone(String zoneId) {
        Logger.log(false, "AdNetwork", adNetwork + " banner zone " + zoneId);
    }

    /**
     * A second adapter for the same placement replaces the first.
     */
    protected void registerAd(String placement, AdTypeAdapter adapter) {
        adapters.put(placement, adapter);
    }

    public AdRequest.Builder getAdRequestBuilder() {
        return new AdRequest.Builder();
    }

    /**
     * Both checks pass by default; a network overrides them to refuse a request or a show.
     */
    public boolean checkClassExistInRequest(Activity activity, AdRequestParameters requestParams, AdRequestListener listener) {
        return true;
    }

    public boolean checkClassExistInShowing(Activity activity, ShowParameter showParams) {
        return true;
    }

    /**
     * The adapter of a zone, made the first time an ad of the given type is asked of it; null
     * when this network has no adapter for that type.
     */
    public AdTypeAdapter getAdapter(String placement, AdTypeEnum adType) {
        // Only a placement without an adapter triggers a create call. A create that registers
        // nothing leaves the placement empty, so the next call tries again. adType must not be
        // null, or the switch throws.
        if (!adapters.containsKey(placement)) {
            switch (adType) {
                case INTERSTITIAL:
                    createInterstitial(placement);
                    break;
                case REWARDED_VIDEO:
                    createRewardedVideo(placement);
                    break;
                case STANDARD_BANNER:
                    createStandardBanner(placement);
                    break;
                case NATIVE:
                    createNativeBanner(placement);
                    break;
            }
        }
        return adapters.get(placement);
    }

    /**
     * Never creates; null for a placement not yet asked for through the typed overload.
     */
    public AdTypeAdapter getAdapter(String placement) {
        return adapters.get(placement);
    }
}
