package adnetwork;

/**
 * The request callback as AppLovin's request check takes it.
 */
public interface AdResponseListener extends AdRequestCallback {
}
