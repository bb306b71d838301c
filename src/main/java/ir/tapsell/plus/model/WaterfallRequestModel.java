package ir.tapsell.plus.model;

/**
 * The body of a waterfall request: who asks, from which app and device, and a banner's size.
 */
public class WaterfallRequestModel {
    private final String sdkInfo;
    private final String appId;
    private final String packageName;
    private final String appVersion;
    private final String deviceModel;
    private final String osVersion;
    /**
     * The only field that can change after construction. It stays null until setSize is called.
     */
    private String size;

    /**
     * The arguments come in field order. All are String, so a swap still compiles.
     */
    public WaterfallRequestModel(String sdkInfo, String appId, String packageName, String appVersion,
                                 String deviceModel, String osVersion) {
        this.sdkInfo = sdkInfo;
        this.appId = appId;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
