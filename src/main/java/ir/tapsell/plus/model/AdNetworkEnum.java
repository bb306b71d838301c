package ir.tapsell.plus.model;

/**
 * The ad networks a waterfall zone can name.
 */
public enum AdNetworkEnum {
    /**
     * TapsellPlusManager keys its networks by these values. Each one gets its adapter in
     * initialize.
     */
    AD_MOB, AD_COLONY, APPLOVIN
}
