/*
 * Keeps one WaterfallRequest per local zone id in a singleton created on first use. Each method
 * looks the request up and, when it is missing, does nothing or returns null or UNKNOWN. Otherwise
 * it delegates: state and waterfall reads go to a shared WaterfallRequestHelper, and per-zone
 * tracking goes to a shared ZoneTrackerHelper. Zone lookups turn a network zone id from the
 * tracker helper into the matching ZoneModel of the stored waterfall.
 */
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

class WaterfallStore {
    /**
     * Static and created on first use; WaterfallRequestHelper has no fields, so one instance
     * serves every request.
     */
    private static WaterfallRequestHelper requestHelper;
    private static WaterfallStore instance;
    private static ZoneTrackerHelper trackerHelper;

    /**
     * Keyed by local zone id; a second request for the same id overwrites the first.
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
     * Registers each zone of the new waterfall with the tracker helper in list order; a waterfall
     * with a null zone list registers nothing.
     */
    private void registerZones(String zoneLocalId) {
        List<ZoneModel> zones = getRequestHelper().getZones(getRequest(zoneLocalId));

        if (zones != null) {
            for (ZoneModel zone : zones) {
                registerZone(zoneLocalId, zone.getZoneId(), zone.getName());
            }
        }
    }

    /**
     * Called from registerZones right after createRequest has stored the entry, so this check
     * passes there.
     */
    private void registerZone(String zoneLocalId, String networkZoneId, AdNetworkEnum network) {
        if (hasRequest(zoneLocalId))
            getTrackerHelper().addZone(getRequest(zoneLocalId), networkZoneId, network);
    }

    /**
     * Null when the id is unknown or the waterfall has no zone with that network zone id, as when
     * the tracker helper returns null.
     */
    @Nullable
    private ZoneModel findZone(String zoneLocalId, String networkZoneId) {
        if (hasRequest(zoneLocalId))
            return getRequestHelper().findZone(getRequest(zoneLocalId), networkZoneId);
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

    private WaterfallRequest getRequest(String zoneLocalId) {
        return requests.get(zoneLocalId);
    }

    private boolean hasRequest(String zoneLocalId) {
        return requests.containsKey(zoneLocalId);
    }

    /**
     * Every setter silently does nothing when no request exists for the id, such as before
     * request has ever run for it.
     */
    void recordRequestError(String zoneLocalId, h3.AdNetworkError error) {
        if (hasRequest(zoneLocalId))
            getTrackerHelper().recordRequestError(getRequest(zoneLocalId), error);
    }

    void setRequestState(String zoneLocalId, RequestStateEnum requestState) {
        if (hasRequest(zoneLocalId))
            getRequestHelper().setRequestState(getRequest(zoneLocalId), requestState);
    }

    void setRequestId(String zoneLocalId, String requestId) {
        if (hasRequest(zoneLocalId))
            getTrackerHelper().setRequestId(getRequest(zoneLocalId), requestId);
    }

    /**
     * The entry must be stored before registerZones, which looks it up by local id and would
     * otherwise register nothing.
     */
    void createRequest(String zoneId, String zoneLocalId, WaterfallModel waterfall) {
        WaterfallRequest request = new WaterfallRequest(zoneId, waterfall);
        requests.put(zoneLocalId, request);
        registerZones(zoneLocalId);
    }

    /**
     * Null for an unknown id; the manager's reporters receive that null as it is.
     */
    LinkedHashMap<String, ZoneModelTracker> getTrackers(String zoneLocalId) {
        if (hasRequest(zoneLocalId))
            return getTrackerHelper().getTrackers(getRequest(zoneLocalId));
        return null;
    }

    void recordShowError(String zoneLocalId, h3.AdNetworkError error) {
        if (hasRequest(zoneLocalId))
            getTrackerHelper().recordShowError(getRequest(zoneLocalId), error);
    }

    String getRequestId(String zoneLocalId) {
        if (hasRequest(zoneLocalId))
            return getRequestHelper().getRequestId(getRequest(zoneLocalId));
        return null;
    }

    void onZoneRequested(String zoneLocalId, String networkZoneId) {
        if (hasRequest(zoneLocalId))
            getTrackerHelper().onZoneRequested(getRequest(zoneLocalId), networkZoneId);
    }

    /**
     * Unknown ids report UNKNOWN, which makes request start a new waterfall.
     */
    RequestStateEnum getRequestState(String zoneLocalId) {
        if (hasRequest(zoneLocalId))
            return getRequestHelper().getRequestState(getRequest(zoneLocalId));
        return RequestStateEnum.UNKNOWN;
    }

    void onZoneShowRequested(String zoneLocalId, String networkZoneId) {
        if (hasRequest(zoneLocalId)) {
            getTrackerHelper().onZoneShowRequested(getRequest(zoneLocalId), networkZoneId);
        }
    }

    void onZoneShown(String zoneLocalId, String networkZoneId) {
        if (hasRequest(zoneLocalId)) {
            getTrackerHelper().onZoneShown(getRequest(zoneLocalId), networkZoneId);
        }
    }

    /**
     * The server zone id given to createRequest, not a network zone id.
     */
    String getZoneId(String zoneLocalId) {
        if (hasRequest(zoneLocalId)) {
            return getRequest(zoneLocalId).getZoneId();
        }

        return null;
    }

    /**
     * Used for clicks and destroys; resolves the tracker helper's current network zone id against
     * the stored waterfall.
     */
    ZoneModel findCurrentZone(String zoneLocalId) {
        if (hasRequest(zoneLocalId)) {
            String networkZoneId = getTrackerHelper().getCurrentZoneId(getRequest(zoneLocalId));
            return findZone(zoneLocalId, networkZoneId);
        }

        return null;
    }

    /**
     * Asks for the next zone still to request, so repeated calls walk down the waterfall.
     */
    ZoneModel findNextRequestZone(String zoneLocalId) {
        if (hasRequest(zoneLocalId)) {
            String networkZoneId = getTrackerHelper().getNextRequestZoneId(getRequest(zoneLocalId));
            return findZone(zoneLocalId, networkZoneId);
        }
        return null;
    }

    /**
     * Show counterpart of findNextRequestZone, using the tracker helper's next show zone id.
     */
    ZoneModel findNextShowZone(String zoneLocalId) {
        if (hasRequest(zoneLocalId)) {
            String networkZoneId = getTrackerHelper().getNextShowZoneId(getRequest(zoneLocalId));
            return findZone(zoneLocalId, networkZoneId);
        }
        return null;
    }
}
