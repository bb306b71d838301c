package ir.tapsell.plus.model;

/**
 * What happened to one zone of a waterfall, as reported to the server.
 */
public class ZoneModelTracker {
    public final String zoneId;
    public final AdNetworkEnum adNetwork;
    /**
     * These are mutable and start as false or null until updated.
     */
    public boolean requested;
    public String requestError;
    public String requestId;
    public boolean showRequested;
    public String showError;
    public boolean shown;

    public ZoneModelTracker(String zoneId, AdNetworkEnum adNetwork) {
        this.zoneId = zoneId;
        this.adNetwork = adNetwork;
    }
}
