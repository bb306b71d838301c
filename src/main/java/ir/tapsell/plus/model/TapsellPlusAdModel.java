package ir.tapsell.plus.model;

/**
 * What the app gets back for an ad: its local zone id and the server zone id.
 */
public class TapsellPlusAdModel {
    private final String zoneLocalId;
    private final String zoneId;

    /**
     * The local zone id comes first. Both are String, so a swapped order still compiles.
     */
    public TapsellPlusAdModel(String zoneLocalId, String zoneId) {
        this.zoneLocalId = zoneLocalId;
        this.zoneId = zoneId;
    }

    public String getZoneLocalId() {
        return zoneLocalId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
