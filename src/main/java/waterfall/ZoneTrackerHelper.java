package waterfall;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.ZoneModelTracker;

import java.util.LinkedHashMap;

/**
 * Keeps one tracker per zone of a request, in waterfall order, and reads the request and show
 * cursors from them: the next zone to request is the first not yet requested; the next to show is
 * the first that loaded (requested without error) and has not been tried for showing.
 */
class ZoneTrackerHelper {

    void addZone(WaterfallRequest request, String networkZoneId, AdNetworkEnum network) {
        // Add trackers in waterfall order: every cursor below walks them in insertion order.
        request.addTracker(networkZoneId, new ZoneModelTracker(networkZoneId, network));
    }

    private ZoneModelTracker tracker(WaterfallRequest request, String networkZoneId) {
        // A null zone id finds no tracker, so the recorders below drop errors that carry none.
        return networkZoneId == null ? null : request.getTrackers().get(networkZoneId);
    }

    void recordRequestError(WaterfallRequest request, h3.AdNetworkError error) {
        ZoneModelTracker tracker = tracker(request, error.getAdNetworkZoneId());
        if (tracker != null)
            tracker.requestError = error.getErrorMessage();
    }

    void recordShowError(WaterfallRequest request, h3.AdNetworkError error) {
        ZoneModelTracker tracker = tracker(request, error.getAdNetworkZoneId());
        if (tracker != null)
            tracker.showError = error.getErrorMessage();
    }

    void setRequestId(WaterfallRequest request, String requestId) {
        // Tags whichever zone is current. Call it after onZoneRequested or onZoneShowRequested for
        // that zone.
        ZoneModelTracker tracker = tracker(request, getCurrentZoneId(request));
        if (tracker != null)
            tracker.requestId = requestId;
    }

    LinkedHashMap<String, ZoneModelTracker> getTrackers(WaterfallRequest request) {
        return request.getTrackers();
    }

    void onZoneRequested(WaterfallRequest request, String networkZoneId) {
        ZoneModelTracker tracker = tracker(request, networkZoneId);
        if (tracker != null)
            tracker.requested = true;
    }

    void onZoneShowRequested(WaterfallRequest request, String networkZoneId) {
        ZoneModelTracker tracker = tracker(request, networkZoneId);
        if (tracker != null)
            tracker.showRequested = true;
    }

    void onZoneShown(WaterfallRequest request, String networkZoneId) {
        ZoneModelTracker tracker = tracker(request, networkZoneId);
        if (tracker != null)
            tracker.shown = true;
    }

    /**
     * The zone last tried for showing, or else the zone last requested.
     */
    String getCurrentZoneId(WaterfallRequest request) {
        String requested = null;
        String showRequested = null;
        // Keeps the last match in waterfall order, not the latest in time.
        for (ZoneModelTracker tracker : request.getTrackers().values()) {
            if (tracker.requested)
                requested = tracker.zoneId;
            if (tracker.showRequested)
                showRequested = tracker.zoneId;
        }
        return showRequested != null ? showRequested : requested;
    }

    String getNextRequestZoneId(WaterfallRequest request) {
        for (ZoneModelTracker tracker : request.getTrackers().values()) {
            if (!tracker.requested)
                return tracker.zoneId;
        }
        // null once every zone has been requested.
        return null;
    }

    String getNextShowZoneId(WaterfallRequest request) {
        for (ZoneModelTracker tracker : request.getTrackers().values()) {
            // A zone requested without an error counts whether or not its answer has arrived. The
            // method gives null when no zone is left to show.
            if (tracker.requested && tracker.requestError == null && !tracker.showRequested)
                return tracker.zoneId;
        }
        return null;
    }
}
