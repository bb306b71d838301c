/*
 * Tests PushPole's registration at start-up. setUp clears the once-per-process flag in
 * FcmRegistrationTask so each test registers anew. Each test then runs the scheduled jobs through
 * PushTests.runJobs and checks what InstanceIdStore, the FirebaseMessaging instance and the
 * preferences hold.
 */
package com.pushpole.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.push.InstanceIdStore;
import prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class PushPoleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PushTests.newProcess();
    }

    @Test
    public void theAppsStartRegistersWithTheMessagingServiceAndThePushServer() throws Exception {
        // WpApplication's start scheduled the registration
        PushTests.runJobs(app, 0);

        InstanceIdStore store = InstanceIdStore.getInstance(app);
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance(PushPole.getFirebaseApp(app));
        // The sender id is the number before the @ in PushTests.SERVER, and the token and id are
        // the ones the FirebaseInstanceId instance holds.
        assertEquals("123456789012", store.getSenderId());
        assertEquals(instanceId.token, store.getToken());
        assertEquals(instanceId.id, store.getInstanceId());
        assertEquals(1, store.getTokenState());
        assertTrue(PushTests.messaging(app).topics.contains("broadcast"));
        // Registration also subscribes to the broadcast topic and records version 1 as the latest
        // registered version.
        assertEquals(1, PrefsStore.getInstance(app).getInt("$latest_registered_version", 0));
        // ServerRegisterTask sent the REGISTER message
        assertEquals(1, PushTests.sent(app).size());
    }

    /**
     * Runs with a plain Application, so WpApplication's start schedules nothing and the test calls
     * initialize itself.
     */
    @Test
    @Config(application = Application.class)
    public void tokenWithoutANumericSenderIdStartsNothing() throws Exception {
        // The manifest token here carries no numeric sender id, and after the jobs run no token is
        // stored.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.pushpole.sdk.token", "wpapp_x1");

        PushPole.initialize(app, true);
        PushTests.runJobs(app, 0);

        assertNull(InstanceIdStore.getInstance(app).getToken());
    }
}
