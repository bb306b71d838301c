/*
 * Null-tolerant accessors over a WaterfallRequest for WaterfallStore: each checks isValid first,
 * so a null request yields null, UNKNOWN or no change instead of an exception.
 */
package waterfall;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;

import java.util.List;

class WaterfallRequestHelper extends RequestValidator {

    private WaterfallModel getWaterfallModel(WaterfallRequest request) {
        if (isValid(request))
            return request.getWaterfall();

        return null;
    }

    /**
     * Linear scan that returns the first zone whose network zone id equals the given one and logs
     * its network name; null when the list is missing or nothing matches, including a null id.
     */
    public ZoneModel findZone(WaterfallRequest request, String zoneId) {
        List<ZoneModel> zoneModelList = getZones(request);

        if (zoneModelList != null) {
            for (ZoneModel zoneModel : zoneModelList) {
                String id = zoneModel.getZoneId();

                if (id.equals(zoneId)) {
                    Logger.log(false, "AdNetwork is ", zoneModel.getName().name());
                    return zoneModel;
                }
            }
        }

        return null;
    }

    public void setRequestState(WaterfallRequest request, RequestStateEnum requestState) {
        if (isValid(request))
            request.setState(requestState);
    }

    List<ZoneModel> getZones(WaterfallRequest request) {
        WaterfallModel waterfall = getWaterfallModel(request);
        if (waterfall != null)
            return waterfall.getWaterfall();

        return null;
    }

    /**
     * Read from the stored waterfall model, not from the id that WaterfallStore.setRequestId hands
     * to the tracker helper.
     */
    public String getRequestId(WaterfallRequest request) {
        WaterfallModel model = getWaterfallModel(request);

        if (model == null)
            return null;
        return model.getRequestId();
    }

    public RequestStateEnum getRequestState(WaterfallRequest request) {
        if (isValid(request))
            return request.getState();
        return RequestStateEnum.UNKNOWN;
    }
}
