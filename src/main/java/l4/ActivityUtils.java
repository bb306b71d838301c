/*
 * Returns true for a null, finishing or already destroyed activity.
 */
package l4;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
