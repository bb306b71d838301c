package h3;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * How the manager tells the waterfall that a zone's network loaded an ad or failed to.
 */
public abstract class RequestAdListener {
    /**
     * The only method subclasses must write. Both responses default to a log line.
     */
    public abstract void onError(AdNetworkError error);

    public void onResponse(AdNetworkEnum network, String requestId, String zoneLocalId) {
        Logger.log(false, "RequestAdListener", network.name() + " responded for " + zoneLocalId);
    }

    public void onNativeResponse(AdNetworkEnum network, String requestId, String zoneLocalId) {
        Logger.log(false, "RequestAdListener", network.name() + " native response for " + zoneLocalId);
    }
}
