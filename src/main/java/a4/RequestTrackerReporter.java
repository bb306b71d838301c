package a4;

import ir.tapsell.plus.model.ZoneModelTracker;

import java.util.LinkedHashMap;

/**
 * Tells the server what each zone of a finished request did.
 */
public class RequestTrackerReporter {
    /**
     * Differs from ShowTrackerReporter only in the "request" kind passed.
     */
    public void report(String requestId, LinkedHashMap<String, ZoneModelTracker> trackers) {
        z3.ApiClient.sendTrackers("request", requestId, trackers);
    }
}
