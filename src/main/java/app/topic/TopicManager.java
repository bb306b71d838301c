package app.topic;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pushpole.sdk.PushPole;
import com.pushpole.sdk.internal.log.c_2;
import com.pushpole.sdk.internal.log.f_2;

import common.SendException;

/** Subscribes the app to topics of the messaging service. */
public final class TopicManager {

    private final Context context;

    public TopicManager(Context context) {
        this.context = context;
    }

    public void subscribe(String topic) {
        try {
            FirebaseMessaging.getInstance(PushPole.k(context)).subscribeToTopic(topic);
        } catch (SendException e) {
            f_2.p("Subscribing to topic failed", new c_2("Topic", topic, "Error", e.getMessage()));
        }
    }
}
