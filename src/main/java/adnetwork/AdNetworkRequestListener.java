package adnetwork;

/**
 * The request callback as the AppLovin adapters take it.
 */
public interface AdNetworkRequestListener extends network.AdRequestListener {
}
