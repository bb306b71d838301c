/* Stand-in for the Tapsell ad SDK (ir.tapsell.sdk, not on Maven Central): only what the app calls. */
package ir.tapsell.sdk.bannerads;

public enum TapsellBannerType {
    BANNER_320x50, BANNER_320x100, BANNER_300x250, BANNER_728x90
}
