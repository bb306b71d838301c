/*
 * Checks that FcmRegistrationTask, scheduled through JobDispatcher and run by PushTests.runJobs,
 * does nothing when the stored token equals the instance id's current token and the state is
 * already 2. It must leave the state unchanged, subscribe to no topics and send no messages.
 */
package push.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pushpole.sdk.PushPole;
import com.pushpole.sdk.PushTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.job.JobDispatcher;
import app.push.InstanceIdStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FcmRegistrationTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FirebaseInstanceId instanceId;

    @Before
    public void setUp() throws Exception {
        // registered is static, so it is reset before each test; otherwise a value left by an
        // earlier test would carry over.
        FcmRegistrationTask.registered = false;
        instanceId = FirebaseInstanceId.getInstance(PushPole.getFirebaseApp(app));
    }

    @Test
    public void aRegisteredUnchangedTokenIsLeftAlone() throws Exception {
        InstanceIdStore store = InstanceIdStore.getInstance(app);
        store.setToken(instanceId.token);
        store.setTokenState(2);

        JobDispatcher.getInstance(app).schedule(FcmRegistrationTask.class, null, null);
        PushTests.runJobs(app, 0);

        assertEquals(2, store.getTokenState());
        assertTrue(PushTests.messaging(app).topics.isEmpty());
        assertEquals(0, PushTests.sent(app).size());
    }
}
