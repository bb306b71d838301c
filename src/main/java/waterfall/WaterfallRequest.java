/*
 * Holds one waterfall run for a local zone: the server zone id, the fetched waterfall, the current
 * request state and per-network trackers. WaterfallStore creates it, and the helpers read and
 * change it.
 */
package waterfall;

import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModelTracker;

import java.util.LinkedHashMap;

class WaterfallRequest {
    private String zoneId;
    private RequestStateEnum state;
    /**
     * Insertion order is kept, so trackers come back in the order zones were added; adding an
     * existing network zone id replaces its tracker but keeps its position.
     */
    private final LinkedHashMap<String, ZoneModelTracker> trackers;
    private WaterfallModel waterfall;

    public WaterfallRequest(String zoneId, WaterfallModel waterfall) {
        this.zoneId = zoneId;
        this.waterfall = waterfall;
        // Starts in SEND_REQUEST, which request treats like a finished request.
        state = RequestStateEnum.SEND_REQUEST;
        trackers = new LinkedHashMap<>();
    }

    public RequestStateEnum getState() {
        return state;
    }

    public void setState(RequestStateEnum state) {
        this.state = state;
    }

    public void addTracker(String zoneId, ZoneModelTracker zoneModelTracker) {
        trackers.put(zoneId, zoneModelTracker);
    }

    public WaterfallModel getWaterfall() {
        return waterfall;
    }

    public String getZoneId() {
        return zoneId;
    }

    public LinkedHashMap<String, ZoneModelTracker> getTrackers() {
        return trackers;
    }
}
