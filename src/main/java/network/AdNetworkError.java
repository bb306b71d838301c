package network;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * {@link h3.AdNetworkError} under the name the AdColony adapters use.
 */
public class AdNetworkError extends h3.AdNetworkError {
    public AdNetworkError(String adNetworkZoneId, AdNetworkEnum adNetwork, String errorMessage) {
        super(adNetworkZoneId, adNetwork, errorMessage);
    }
}
