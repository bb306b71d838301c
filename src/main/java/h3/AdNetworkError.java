package h3;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * An ad network's failure to load or show an ad for one of its zones.
 */
public class AdNetworkError {
    private final String adNetworkZoneId;
    private final AdNetworkEnum adNetwork;
    private final String errorMessage;

    /**
     * All three values are fixed at construction; there are no setters.
     */
    public AdNetworkError(String adNetworkZoneId, AdNetworkEnum adNetwork, String errorMessage) {
        this.adNetworkZoneId = adNetworkZoneId;
        this.adNetwork = adNetwork;
        this.errorMessage = errorMessage;
    }

    public String getAdNetworkZoneId() {
        return adNetworkZoneId;
    }

    public AdNetworkEnum getAdNetwork() {
        return adNetwork;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
