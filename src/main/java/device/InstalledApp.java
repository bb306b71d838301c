/*
 * Converts one app's package name, label and version to and from a Pack under the keys
 * package_name, name and version; fromPack reverses toPack.
 */
package device;

import util.Pack;

/** An app installed on the device, as the SYNC_APPS message lists it. */
public final class InstalledApp {

    public String packageName;
    public String name;
    public String versionName;

    public Pack toPack() {
        Pack pack = new Pack();
        pack.put("package_name", packageName);
        pack.put("name", name);
        pack.put("version", versionName);
        return pack;
    }

    public static InstalledApp fromPack(Pack pack) {
        InstalledApp app = new InstalledApp();
        // A missing key falls back to the null default, so an incomplete Pack still builds an app.
        app.packageName = pack.getString("package_name", null);
        app.name = pack.getString("name", null);
        app.versionName = pack.getString("version", null);
        return app;
    }
}
