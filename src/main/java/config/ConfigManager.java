package config;

/**
 * The ad networks' app ids, which the app sets before the networks start.
 */
public class ConfigManager {
    private static ConfigManager instance;
    public final NetworkIds adNetworkIds = new NetworkIds();

    /**
     * The instance is created on the first call and kept for the process. The ad ids are set on
     * this shared instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null)
            instance = new ConfigManager();
        return instance;
    }

    public static class NetworkIds {
        public String adMobId;
        public String adColonyId;
        public String appLovinId;
    }
}
