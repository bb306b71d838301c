package ir.tapsell.plus.model;

/**
 * The standard banner sizes an app can ask for, in dp.
 */
public enum TapsellPlusBannerType {
    /**
     * Each name spells width x height: BANNER_300x250 has width 300 and height 250.
     */
    BANNER_320x50(320, 50), BANNER_320x100(320, 100), BANNER_300x250(300, 250), BANNER_728x90(728, 90);

    public final int width;
    public final int height;

    TapsellPlusBannerType(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
