package config;

/**
 * The ad networks' app ids, which the app sets before the networks start. The AdMob, AdColony and
 * AppLovin code reach the one holder under three field names.
 */
public class ConfigManager {
    private static ConfigManager instance;
    public final NetworkIds adNetworkIds = new NetworkIds();
    public final NetworkIds appConfig = adNetworkIds;
    public final NetworkIds adNetworkConfig = adNetworkIds;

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
