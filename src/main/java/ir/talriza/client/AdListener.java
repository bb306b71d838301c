package ir.talriza.client;

import org.json.JSONObject;

/**
 * Listener of an ad view's events
 */
public interface AdListener {

    void onAdLoaded();

    void onAdFailedToLoad();

    /**
     * The ad asks the app to remove ads.
     */
    void onRemoveAdsRequested();

    /**
     * A message the ad page sends to the app
     */
    void onMessageReceive(JSONObject message);
}
