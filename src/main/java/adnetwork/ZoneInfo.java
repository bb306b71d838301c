package adnetwork;

/**
 * The zone an adapter reports an ad as shown for.
 */
public class ZoneInfo {
    /**
     * Only the zone id; the adapter's event methods wrap it into a model.
     */
    private final String adNetworkZoneId;

    public ZoneInfo(String adNetworkZoneId) {
        this.adNetworkZoneId = adNetworkZoneId;
    }

    public String getAdNetworkZoneId() {
        return adNetworkZoneId;
    }
}
