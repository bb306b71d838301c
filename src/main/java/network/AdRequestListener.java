package network;

/**
 * The request callback as the AdColony loaders take it.
 */
public interface AdRequestListener extends adnetwork.AdRequestCallback {
}
