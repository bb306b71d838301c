package h3;

/**
 * The ad an adapter reports an event for, by its ad network zone id.
 */
public class GeneralAdModel {
    private final String adNetworkZoneId;

    /**
     * Holds only the zone id, fixed for the object's life.
     */
    public GeneralAdModel(String adNetworkZoneId) {
        this.adNetworkZoneId = adNetworkZoneId;
    }

    public String getAdNetworkZoneId() {
        return adNetworkZoneId;
    }
}
