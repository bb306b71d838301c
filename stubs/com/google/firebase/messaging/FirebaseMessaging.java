// Stand-in for Firebase's FirebaseMessaging and Google's messaging server (neither can be had
// here): per app, it records each upstream message sent with send(message) and each topic
// subscribed to. Without a connected network it refuses the send, as the
// service would.
package com.google.firebase.messaging;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FirebaseMessaging {

    private final FirebaseApp app;
    public final List<RemoteMessage> sent = new ArrayList<>();
    public final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (app.messaging == null) app.messaging = new FirebaseMessaging(app);
        return (FirebaseMessaging) app.messaging;
    }

    public synchronized void send(RemoteMessage message) throws IOException {
        ConnectivityManager connectivity = (ConnectivityManager) app.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        sent.add(message);
    }

    /**
     * Returns nothing, unlike Firebase, which returns a Task<Void> that completes once subscribed.
     */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
