package network;

/**
 * {@link adnetwork.ZoneInfo} under the name the AdColony banner uses.
 */
public class AdShowSuccess extends adnetwork.ZoneInfo {
    public AdShowSuccess(String adNetworkZoneId) {
        super(adNetworkZoneId);
    }
}
