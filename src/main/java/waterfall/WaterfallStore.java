package waterfall;

import androidx.annotation.Nullable;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.ZoneModelTracker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Singleton holding one WaterfallRequest per local zone id; it is not synchronized, so callers are
 * expected to use it from one thread.
 */
class WaterfallStore {
    private static WaterfallRequestHelper requestHelper;
    private static WaterfallStore instance;
    private static ZoneTrackerHelper trackerHelper;

    /**
     * Keyed by local zone id, even where parameters are named zoneId; a second request for the
     * same id overwrites the first.
     */
    private final HashMap<String, WaterfallRequest> requests;

    public WaterfallStore() {
        requests = new HashMap<>();
    }

    protected static WaterfallStore getInstance() {
        if (instance == null)
            instance = new WaterfallStore();
        return instance;
    }

    /**
     * Registers a tracker for every zone in the waterfall, in waterfall order, so the tracker
     * helper can walk them later.
     */
    private void registerZones(String zoneId) {
        List<ZoneModel> zones = getRequestHelper().getZones(getRequest(zoneId));

        if (zones != null) {
            for (ZoneModel zone : zones) {
                registerZone(zoneId, zone.getZoneId(), zone.getName());
            }
        }
    }

    private void registerZone(String zoneId, String zoneLocalId, AdNetworkEnum network) {
        if (hasRequest(zoneId))
            getTrackerHelper().addZone(getRequest(zoneId), zoneLocalId, network);
    }

    @Nullable
    private ZoneModel findZone(String zoneId, String networkZoneId) {
        if (hasRequest(zoneId))
            return getRequestHelper().findZone(getRequest(zoneId), networkZoneId);
        return null;
    }

    private static WaterfallRequestHelper getRequestHelper() {
        if (requestHelper == null)
            requestHelper = new WaterfallRequestHelper();
        return requestHelper;
    }

    public static ZoneTrackerHelper getTrackerHelper() {
        if (trackerHelper == null)
            trackerHelper = new ZoneTrackerHelper();
        return trackerHelper;
    }

    private WaterfallRequest getRequest(String zoneId) {
        return requests.get(zoneId);
    }

    private boolean hasRequest(String zoneId) {
        return requests.containsKey(zoneId);
    }

    /**
     * Every setter silently does nothing when no request exists for the id, such as before
     * request has ever run for it.
     */
    void setAdResult(String zoneId, h3.AdNetworkError adResult) {
        if (hasRequest(zoneId))
            getTrackerHelper().recordRequestError(getRequest(zoneId), adResult);
    }

    void setRequestState(String zoneId, RequestStateEnum requestState) {
        if (hasRequest(zoneId))
            getRequestHelper().setRequestState(getRequest(zoneId), requestState);
    }

    void setZoneLocalId(String zoneId, String zoneLocalId) {
        if (hasRequest(zoneId))
            getTrackerHelper().setRequestId(getRequest(zoneId), zoneLocalId);
    }

    /**
     * The request is stored under the local id before zones are registered, since registerZones
     * looks it up by that id.
     */
    void createRequest(String zoneId, String zoneLocalId, WaterfallModel waterfall) {
        WaterfallRequest request = new WaterfallRequest(zoneId, waterfall);
        requests.put(zoneLocalId, request);
        registerZones(zoneLocalId);
    }

    LinkedHashMap<String, ZoneModelTracker> getTrackers(String zoneId) {
        if (hasRequest(zoneId))
            return getTrackerHelper().getTrackers(getRequest(zoneId));
        return null;
    }

    void setNetworkAd(String zoneId, h3.AdNetworkError adResult) {
        if (hasRequest(zoneId))
            getTrackerHelper().recordShowError(getRequest(zoneId), adResult);
    }

    String getRequestId(String zoneId) {
        if (hasRequest(zoneId))
            return getRequestHelper().getRequestId(getRequest(zoneId));
        return null;
    }

    void setZoneIdForRequest(String zoneId, String zoneIdNetwork) {
        if (hasRequest(zoneId))
            getTrackerHelper().onZoneRequested(getRequest(zoneId), zoneIdNetwork);
    }

    /**
     * Unknown ids report UNKNOWN, which makes request start a new waterfall.
     */
    RequestStateEnum getRequestState(String zoneId) {
        if (hasRequest(zoneId))
            return getRequestHelper().getRequestState(getRequest(zoneId));
        return RequestStateEnum.UNKNOWN;
    }

    void setZoneMapping(String zoneId, String networkZoneId) {
        if (hasRequest(zoneId)) {
            getTrackerHelper().onZoneShowRequested(getRequest(zoneId), networkZoneId);
        }
    }

    void setZoneTracking(String zoneId, String networkZoneId) {
        if (hasRequest(zoneId)) {
            getTrackerHelper().onZoneShown(getRequest(zoneId), networkZoneId);
        }
    }

    String getZoneId(String zoneId) {
        if (hasRequest(zoneId)) {
            return getRequest(zoneId).getZoneId();
        }

        return null;
    }

    /**
     * Resolves the zone that was last requested or shown, as tracked by the helper; null if it no
     * longer matches any zone.
     */
    ZoneModel findCurrentZone(String zoneId) {
        if (hasRequest(zoneId)) {
            String networkZoneId = getTrackerHelper().getCurrentZoneId(getRequest(zoneId));
            return findZone(zoneId, networkZoneId);
        }

        return null;
    }

    /**
     * Despite its name this asks for the next zone still to request, so repeated calls walk down
     * the waterfall.
     */
    ZoneModel findFirstZone(String zoneId) {
        if (hasRequest(zoneId)) {
            String networkZoneId = getTrackerHelper().getNextRequestZoneId(getRequest(zoneId));
            return findZone(zoneId, networkZoneId);
        }
        return null;
    }

    /**
     * Uses a separate show cursor, so show order advances independently of request order.
     */
    ZoneModel findNextZone(String zoneId) {
        if (hasRequest(zoneId)) {
            String networkZoneId = getTrackerHelper().getNextShowZoneId(getRequest(zoneId));
            return findZone(zoneId, networkZoneId);
        }
        return null;
    }
}
