package browser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

import java.util.List;

/**
 * Opens a link in a Custom Tab when a browser on the device supports them, else hands it to the
 * fallback.
 */
public class CustomTabsHelper {

    public interface CustomTabsFallback {
        void openUri(Activity activity, Uri uri);
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabsFallback fallback) {
        String packageName = getCustomTabsPackage(activity, uri);
        // With no supporting browser and no fallback, the link is not opened at all.
        if (packageName == null) {
            if (fallback != null) fallback.openUri(activity, uri);
        } else {
            // Pinning the package sends the tab to the browser found below, not to whatever
            // handles the link by default.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /** The first browser that handles the link and offers the Custom Tabs service, or null. */
    static String getCustomTabsPackage(Activity activity, Uri uri) {
        PackageManager pm = activity.getPackageManager();
        // The browsers are tried in the order PackageManager returns them.
        List<ResolveInfo> browsers = pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0);
        for (ResolveInfo info : browsers) {
            Intent service = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                    .setPackage(info.activityInfo.packageName);
            // A browser counts only if it also resolves the Custom Tabs connection service.
            if (pm.resolveService(service, 0) != null) return info.activityInfo.packageName;
        }
        return null;
    }
}
