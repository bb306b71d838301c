/*
 * Holds the parameters of one ad request (zone id, ad type, listener, cache type, platform and a
 * map of extra string pairs) and provides a Builder that collects them one at a time before
 * creating the request. The outer class has only getters. Once build() returns, the only way its
 * contents can change is through the extras map, which is kept by reference.
 */
package ads.request;

import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.CacheTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;

import java.util.HashMap;

public class AdRequest {

    private String zoneId;
    private AdTypeEnum adType;
    private TapsellAdRequestListener adListener;
    private CacheTypeEnum cacheType;
    private SdkPlatformEnum platform;
    /**
     * The caller's map is stored as given, not copied, so changes made to it after building are
     * visible through getExtras().
     */
    private HashMap<String, String> extras;

    public AdRequest(String zoneId, AdTypeEnum adType, TapsellAdRequestListener adListener,
                     CacheTypeEnum cacheType, SdkPlatformEnum platform, HashMap<String, String> extras) {
        this.zoneId = zoneId;
        this.adType = adType;
        this.adListener = adListener;
        this.cacheType = cacheType;
        this.platform = platform;
        this.extras = extras;
    }

    public TapsellAdRequestListener getAdListener() {
        return adListener;
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public CacheTypeEnum getCacheType() {
        return cacheType;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public SdkPlatformEnum getPlatform() {
        return platform;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * Every setter returns the same builder so calls can be chained. A field that is never set
     * stays null and is passed to the request as null, because build() checks nothing.
     */
    public static class Builder {
        private String zoneId;
        private AdTypeEnum adType;
        private TapsellAdRequestListener adListener;
        private CacheTypeEnum cacheType;
        private SdkPlatformEnum platform;
        private HashMap<String, String> extras;

        public Builder() {
        }

        public Builder setAdListener(TapsellAdRequestListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder setAdType(AdTypeEnum adType) {
            this.adType = adType;
            return this;
        }

        public Builder setCacheType(CacheTypeEnum cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder setPlatform(SdkPlatformEnum platform) {
            this.platform = platform;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setExtras(HashMap<String, String> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call creates a new request from the builder's current fields. One builder can
         * therefore produce several requests, and a later setter call does not change a request
         * already built.
         */
        public AdRequest build() {
            return new AdRequest(zoneId, adType, adListener, cacheType, platform, extras);
        }
    }
}
