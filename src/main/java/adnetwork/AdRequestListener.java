package adnetwork;

/**
 * The request callback under all its names at once: the one the manager hands to a network.
 */
public interface AdRequestListener extends AdNetworkRequestListener, AdResponseListener, network.AdRequestCallback {
}
