package ir.tapsell.plus.model.request;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.model.AdTypeEnum;

/**
 * An app's ad request: the server zone, the local id the app keeps it under, the ad type and the
 * app's callback.
 */
public class AdRequestParameters {
    private final String zoneId;
    private final String zoneLocalId;
    private final AdTypeEnum adType;
    private final AdRequestCallback adRequestCallback;

    /**
     * zoneLocalId is the key the loaded response is stored under, so two requests with one local
     * id replace each other.
     */
    public AdRequestParameters(String zoneId, String zoneLocalId, AdTypeEnum adType, AdRequestCallback adRequestCallback) {
        this.zoneId = zoneId;
        this.zoneLocalId = zoneLocalId;
        this.adType = adType;
        this.adRequestCallback = adRequestCallback;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneLocalId() {
        return zoneLocalId;
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public AdRequestCallback getAdRequestCallback() {
        return adRequestCallback;
    }
}
