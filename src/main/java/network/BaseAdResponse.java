package network;

/**
 * {@link adnetwork.AdResponse} under the name the AdColony adapters use.
 */
public class BaseAdResponse extends adnetwork.AdResponse {
    /**
     * Adds nothing: the network zone id goes straight to the base response.
     */
    public BaseAdResponse(String adNetworkZoneId) {
        super(adNetworkZoneId);
    }
}
