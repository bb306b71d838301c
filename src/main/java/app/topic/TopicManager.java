/*
 * Subscribes the app to a messaging topic on the Firebase app that PushPole gives for the context,
 * logging a failure through PushLog instead of throwing it.
 */
package app.topic;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pushpole.sdk.PushPole;
import com.pushpole.sdk.internal.log.LogData;
import com.pushpole.sdk.internal.log.PushLog;

import common.SendException;

/** Subscribes the app to topics of the messaging service. */
public final class TopicManager {

    private final Context context;

    public TopicManager(Context context) {
        this.context = context;
    }

    public void subscribe(String topic) {
        try {
            // Only a SendException thrown here is caught; the task returned by subscribeToTopic is
            // not awaited, so a later failure is not logged.
            FirebaseMessaging.getInstance(PushPole.getFirebaseApp(context)).subscribeToTopic(topic);
        } catch (SendException e) {
            PushLog.error("Subscribing to topic failed", new LogData("Topic", topic, "Error", e.getMessage()));
        }
    }
}
