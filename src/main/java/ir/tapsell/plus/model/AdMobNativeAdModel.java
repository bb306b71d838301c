package ir.tapsell.plus.model;

/**
 * A native AdMob ad loaded for a Unity game, which draws it itself; carries the id of the response.
 */
public class AdMobNativeAdModel extends TapsellPlusAdModel {
    private final String requestId;

    /**
     * The local zone id comes first, then the server zone id, as in TapsellPlusAdModel.
     */
    public AdMobNativeAdModel(String zoneLocalId, String zoneId, String requestId) {
        super(zoneLocalId, zoneId);
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
