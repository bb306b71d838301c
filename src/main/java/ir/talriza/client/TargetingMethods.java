package ir.talriza.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to get list of installed application on mobile device
 */

public class TargetingMethods {

    /**
     * Get list of installed application on device
     *
     * @return json string that contains list of installed applications
     */
    public static String getInstalledPackages() {
        Context context = AdadController.getInstance().getContext();
        PackageManager packageManager = context.getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Flags of 0 request basic package info only; every installed package is listed.
        List<PackageInfo> pkgAppsList = packageManager.getInstalledPackages(0);

        List<String> packages = new ArrayList<>();
        for (PackageInfo packageInfo : pkgAppsList) {
            packages.add(packageInfo.packageName);
        }
        // Returns a JSON array of package names; an empty device list gives an empty array.
        return JsonUtils.toJson(packages).toString();
    }

}
