/*
 * Renames AdNetwork hooks. The request and show class checks delegate to canRequest and canShow,
 * which allow everything unless overridden. setAdNetworkEnum and registerAdLoader pass straight to
 * the base methods.
 */
package network;

import android.app.Activity;

import adnetwork.AdNetwork;
import adnetwork.AdTypeAdapter;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

/**
 * {@link AdNetwork} under the names the AdColony network uses, with its SDK options.
 */
public abstract class BaseAdNetworkAdapter extends AdNetwork {
    /**
     * Created with the adapter and never replaced, so options set through getNetworkConfig() last
     * as long as the adapter does.
     */
    private final NetworkConfig networkConfig = new NetworkConfig();

    public void setAdNetworkEnum(AdNetworkEnum adNetwork) {
        setAdNetworkNameInSDK(adNetwork);
    }

    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    protected void registerAdLoader(String zoneId, AdTypeAdapter loader) {
        registerAd(zoneId, loader);
    }

    public boolean canRequest(Activity activity, AdRequestParameters requestParams, AdRequestCallback callback) {
        return true;
    }

    public boolean canShow(Activity activity, ShowParameter showParams) {
        return true;
    }

    @Override
    public boolean checkClassExistInRequest(Activity activity, AdRequestParameters requestParams, adnetwork.AdRequestListener listener) {
        return canRequest(activity, requestParams, listener);
    }

    @Override
    public boolean checkClassExistInShowing(Activity activity, ShowParameter showParams) {
        return canShow(activity, showParams);
    }
}
