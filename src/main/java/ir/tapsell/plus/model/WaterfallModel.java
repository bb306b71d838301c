package ir.tapsell.plus.model;

import java.util.List;

/**
 * The server's answer for a zone: its request id and the networks to try, in order.
 */
public class WaterfallModel {
    private String requestId;
    /**
     * Nothing here sets these fields, so both are null unless filled from the server's body.
     */
    private List<ZoneModel> waterfall;

    public String getRequestId() {
        return requestId;
    }

    public List<ZoneModel> getWaterfall() {
        return waterfall;
    }
}
