package customtabs;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Told when the Custom Tabs service connects or goes away.
 */
public interface BrowserConnectionCallback {

    /**
     * This gets the client once the service binds.
     */
    void onServiceConnected(CustomTabsClient client);

    /**
     * Called when the service goes away. A client held from onServiceConnected is then stale.
     */
    void onServiceDisconnected();
}
