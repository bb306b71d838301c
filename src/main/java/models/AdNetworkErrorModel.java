package models;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * A network's start-up error as a Unity game reads it.
 */
public class AdNetworkErrorModel {
    /**
     * All three fields are fixed at construction, and no getter exposes them.
     */
    private final AdNetworkEnum adNetwork;
    private final String errorMessage;
    private final String errorDomain;

    public AdNetworkErrorModel(AdNetworkEnum adNetwork, String errorMessage, String errorDomain) {
        this.adNetwork = adNetwork;
        this.errorMessage = errorMessage;
        this.errorDomain = errorDomain;
    }
}
