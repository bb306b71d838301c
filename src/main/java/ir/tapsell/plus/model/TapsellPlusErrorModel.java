/*
 * Adds an error message to an ad model's local and server zone ids, all three fixed when the
 * object is built.
 */
package ir.tapsell.plus.model;

public class TapsellPlusErrorModel extends TapsellPlusAdModel {
    private final String errorMessage;

    public TapsellPlusErrorModel(String zoneLocalId, String zoneId, String errorMessage) {
        super(zoneLocalId, zoneId);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
