package ir.tapsell.plus.model;

/**
 * One step of a waterfall: an ad network and its zone (placement) id.
 */
public class ZoneModel {
    private String zoneId;
    /**
     * This is the network enum, not a display name, and TapsellPlusManager finds the network by
     * it.
     */
    private AdNetworkEnum name;

    public ZoneModel(String zoneId, AdNetworkEnum name) {
        this.zoneId = zoneId;
        this.name = name;
    }

    public String getZoneId() {
        return zoneId;
    }

    public AdNetworkEnum getName() {
        return name;
    }
}
