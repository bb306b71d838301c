/*
 * Forwards Custom Tabs service connect and disconnect events to a BrowserConnectionCallback,
 * handing over the CustomTabsClient on connect. The callback is held through a weak reference, so
 * this connection does not keep it alive. Once the callback has been collected, both events are
 * dropped without error.
 */
package com.mivanix.wp.api.browser;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import customtabs.BrowserConnectionCallback;

import java.lang.ref.WeakReference;

public class ServiceConnection extends CustomTabsServiceConnection {

    private WeakReference<BrowserConnectionCallback> mConnectionCallback;

    public ServiceConnection(BrowserConnectionCallback connectionCallback) {
        mConnectionCallback = new WeakReference<>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
        // Reading the reference once into a local keeps the null check and the call on the same
        // object.
        BrowserConnectionCallback connectionCallback = mConnectionCallback.get();

        if (connectionCallback != null) connectionCallback.onServiceConnected(customTabsClient);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Same pattern as on connect: one read, then a call only if the callback is still alive.
        BrowserConnectionCallback connectionCallback = mConnectionCallback.get();

        if (connectionCallback != null) connectionCallback.onServiceDisconnected();
    }
}
