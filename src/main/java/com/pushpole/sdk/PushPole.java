package com.pushpole.sdk;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pushpole.sdk.internal.log.LogData;
import com.pushpole.sdk.internal.log.LogLevel;
import com.pushpole.sdk.internal.log.PushLog;

import app.job.JobDispatcher;
import app.push.InstanceIdStore;
import app.push.PushButton;
import app.push.PushContent;
import common.SendException;
import push.tasks.FcmRegistrationTask;
import push.tasks.FlushDbTask;

/** The push SDK's entry: started by the app, it registers the device and sends what is queued. */
public final class PushPole {

    /** What the app is told of its notifications: button clicked, notification clicked, dismissed. */
    public interface NotificationListener {
        void onNotificationButtonClicked(PushContent content, PushButton button);

        void onNotificationClicked(PushContent content);

        void onNotificationDismissed(PushContent content);
    }

    // the app's notification listener, if it set one
    public static NotificationListener notificationListener;

    /**
     * Reads the sender id from the manifest's com.pushpole.sdk.token and the log level, then
     * schedules the registration with the messaging service and the sending of stored messages.
     * The flag the app passes is not read here.
     */
    public static void initialize(Context context, boolean flag) {
        InstanceIdStore store = InstanceIdStore.getInstance(context);
        try {
            // Runs before any scheduling; if it fails, nothing is scheduled and the log level is
            // left as it was.
            InstanceIdStore.initSenderId();
        } catch (SendException e) {
            PushLog.error("PushPole not started: bad com.pushpole.sdk.token in the manifest", new LogData("Error", e.getMessage()));
            return;
        }
        LogLevel level = store.getLogLevel();
        // With no stored level, PushLog keeps its current one.
        if (level != null) {
            PushLog.level = level;
        }
        JobDispatcher dispatcher = JobDispatcher.getInstance(context);
        // Registration is scheduled before the flush of stored messages.
        dispatcher.schedule(FcmRegistrationTask.class, null, null);
        dispatcher.schedule(FlushDbTask.class, null, null);
    }

    /** The messaging service's app for the sender id of the manifest. */
    public static FirebaseApp getFirebaseApp(Context context) throws SendException {
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setGcmSenderId(InstanceIdStore.getInstance(context).getSenderId())
                .build();
        // The name "PushPole" keeps this apart from the app's default FirebaseApp. initializeApp
        // throws IllegalStateException if an app of this name already exists in the process.
        return FirebaseApp.initializeApp(context, options, "PushPole");
    }

    /** Where upstream messages are sent. */
    public static FirebaseMessaging getMessaging(Context context, InstanceIdStore store) throws SendException {
        return FirebaseMessaging.getInstance(getFirebaseApp(store.context));
    }
}
