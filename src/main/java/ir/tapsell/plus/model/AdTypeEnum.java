/*
 * Lists the four ad formats a request or show call can name.
 */
package ir.tapsell.plus.model;

public enum AdTypeEnum {
    INTERSTITIAL, REWARDED_VIDEO, STANDARD_BANNER, NATIVE
}
