package com.pushpole.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.job.JobDispatcher;

/** What the push tests share: running the job thread, and what the messaging stand-in got. */
public final class PushTests {

    public static final String SERVER = "123456789012@gcm.googleapis.com";

    /** Runs the jobs due now, or after the given seconds, on the job thread. */
    public static void runJobs(Context context, int seconds) {
        // idleFor runs what is due now, plus what falls due within the given seconds. With 0 it
        // runs only what is already due.
        shadowOf(JobDispatcher.getInstance(context).handler.getLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static FirebaseMessaging messaging(Context context) throws Exception {
        return FirebaseMessaging.getInstance(PushPole.getFirebaseApp(context));
    }

    /** The upstream messages sent to the push server so far. */
    public static List<RemoteMessage> sent(Context context) throws Exception {
        List<RemoteMessage> sent = new ArrayList<>();
        for (RemoteMessage message : messaging(context).sent) {
            if (SERVER.equals(message.getTo())) sent.add(message);
        }
        return sent;
    }

    /** FcmRegistrationTask registers once a process: each test starts as a new one. */
    public static void newProcess() throws Exception {
        // Reflection on the private static flag. Renaming the field makes every push test fail
        // with NoSuchFieldException. The null target works because the field is static.
        java.lang.reflect.Field registered = push.tasks.FcmRegistrationTask.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(null, false);
    }
}
