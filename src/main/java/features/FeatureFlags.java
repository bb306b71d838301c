package features;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Build-time switches of the app's optional parts (F-register, F-ads-revenue,
 * F-wp-vip-account...). A part is on when its name is in ENABLED.
 */
public class FeatureFlags {

    /**
     * Fixed at build time. Names match exactly, case included, so a name not listed reads as off.
     */
    static final Set<String> ENABLED = new HashSet<>(Arrays.asList(
            "F-register", "F-ads-revenue", "F-wp-vip-account", "F-sms-verification",
            "F-wp-custome-field"));

    public static boolean isEnabled(String feature) {
        return ENABLED.contains(feature);
    }
}
