package network;

/**
 * The request callback as AdColony's request check takes it.
 */
public interface AdRequestCallback extends adnetwork.AdRequestCallback {
}
