package adnetwork;

/**
 * How an adapter hands its loaded ad, or its failure, back to the manager. The networks' code
 * knows it under several names, each a sub-interface; the manager's callback is all of them.
 */
public interface AdRequestCallback {
    /**
     * Called by AdTypeAdapter.onAdResponse once the response has its zone and activity.
     */
    void onResponse(AdResponse response);

    void onError(h3.AdNetworkError error);
}
