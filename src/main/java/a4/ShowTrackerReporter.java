package a4;

import ir.tapsell.plus.model.ZoneModelTracker;

import java.util.LinkedHashMap;

/**
 * Tells the server what each zone of a finished show did.
 */
public class ShowTrackerReporter {
    /**
     * Differs from RequestTrackerReporter only in the "show" kind passed.
     */
    public void report(String requestId, LinkedHashMap<String, ZoneModelTracker> trackers) {
        z3.ApiClient.sendTrackers("show", requestId, trackers);
    }
}
