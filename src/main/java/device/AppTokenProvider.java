/*
 * Reads the push SDK token from the app's manifest meta-data and returns its first
 * underscore-separated part, or null when the token is absent or the package cannot be found.
 */
package device;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's push token: the part before "_" of the manifest's com.pushpole.sdk.token. */
public final class AppTokenProvider {

    private final Context context;

    public AppTokenProvider(Context context) {
        this.context = context;
    }

    public String getAppToken() {
        try {
            String token = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.pushpole.sdk.token");
            // split keeps the part before the first underscore, so "abc_def_g" gives "abc", while
            // a token without one comes back whole.
            return token == null ? null : token.split("_")[0];
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
