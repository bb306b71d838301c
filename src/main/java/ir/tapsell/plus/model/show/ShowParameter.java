package ir.tapsell.plus.model.show;

import android.view.ViewGroup;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.ZoneModel;

/**
 * An app's show call: the local id of a ready ad, its type, where a banner or native ad goes, and
 * the app's listener. The waterfall fills in the server zone and the zone it tries.
 */
public class ShowParameter {
    private final String zoneLocalId;
    private final AdTypeEnum adType;
    private final ViewGroup adContainer;
    private final AdShowListener adShowListener;
    /**
     * The constructor leaves zoneId and zoneModel null; the waterfall sets them later, so read
     * them only after it has filled them in.
     */
    private String zoneId;
    private ZoneModel zoneModel;

    /**
     * These four fields are fixed here. Only the server zone and the tried zone change afterwards.
     */
    public ShowParameter(String zoneLocalId, AdTypeEnum adType, ViewGroup adContainer, AdShowListener adShowListener) {
        this.zoneLocalId = zoneLocalId;
        this.adType = adType;
        this.adContainer = adContainer;
        this.adShowListener = adShowListener;
    }

    public String getZoneLocalId() {
        return zoneLocalId;
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public AdShowListener getAdShowListener() {
        return adShowListener;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public ZoneModel getZoneModel() {
        return zoneModel;
    }

    public void setZoneModel(ZoneModel zoneModel) {
        this.zoneModel = zoneModel;
    }
}
