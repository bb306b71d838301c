package l4;

/**
 * Which mediation build is asking, as the waterfall server reads it.
 */
public class SdkInfoProvider {
    private static final String SDK_VERSION = "1.0.0";
    private static SdkInfoProvider instance;

    /**
     * A lazy singleton, created on first call without synchronization.
     */
    public static SdkInfoProvider getInstance() {
        if (instance == null)
            instance = new SdkInfoProvider();
        return instance;
    }

    public String getSdkInfo() {
        // Yields "android-1.0.0", the platform and version joined by a dash.
        return "android-" + SDK_VERSION;
    }
}
