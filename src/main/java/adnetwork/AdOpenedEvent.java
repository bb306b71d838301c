package adnetwork;

/**
 * {@link ZoneInfo} under the name the AppLovin banner uses.
 */
public class AdOpenedEvent extends ZoneInfo {
    public AdOpenedEvent(String adNetworkZoneId) {
        super(adNetworkZoneId);
    }
}
