/*
 * Lets a network write its setup and checks under other names while the manager calls the base
 * ones. Each method here hands straight on to its matching base method, so a subclass that
 * overrides canRequestAd or canShowAd changes what checkClassExistInRequest or
 * checkClassExistInShowing answers; unless overridden, both checks answer true.
 */
package adnetwork;

import android.app.Activity;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

/**
 * {@link AdNetwork} under the names the AppLovin network uses.
 */
public abstract class AdNetworkImp extends AdNetwork {
    public void setAdNetwork(AdNetworkEnum adNetwork) {
        setAdNetworkNameInSDK(adNetwork);
    }

    protected void addZoneAdapter(String zoneId, AdTypeAdapter adapter) {
        // The adapter is stored under the zone id, so AdNetwork.getAdapter finds it by that id; a
        // second adapter for the same id replaces the first.
        registerAd(zoneId, adapter);
    }

    public boolean canRequestAd(Activity activity, AdRequestParameters requestParams, AdResponseListener listener) {
        return true;
    }

    public boolean canShowAd(Activity activity, ShowParameter showParams) {
        return true;
    }

    @Override
    public boolean checkClassExistInRequest(Activity activity, AdRequestParameters requestParams, AdRequestListener listener) {
        // The listener can be passed as an AdResponseListener because AdRequestListener extends
        // it.
        return canRequestAd(activity, requestParams, listener);
    }

    @Override
    public boolean checkClassExistInShowing(Activity activity, ShowParameter showParams) {
        return canShowAd(activity, showParams);
    }
}
