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
import prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FcmRegistrationTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FirebaseInstanceId instanceId;

    @Before
    public void setUp() throws Exception {
        FcmRegistrationTask.registered = false;
        instanceId = FirebaseInstanceId.getInstance(PushPole.k(app));
    }

    @Test
    public void storesTheNewTokenSubscribesAndRegistersIt() throws Exception {
        JobDispatcher.getInstance(app).schedule(FcmRegistrationTask.class, null, null);
        PushTests.runJobs(app, 0);

        InstanceIdStore store = InstanceIdStore.getInstance(app);
        assertEquals(instanceId.token, store.getToken());
        assertEquals(instanceId.id, store.getInstanceId());
        assertEquals(1, store.getTokenState());
        assertTrue(PushTests.messaging(app).topics.contains("broadcast"));
        assertEquals(1, PrefsStore.getInstance(app).getInt("$latest_registered_version", 0));
        // ServerRegisterTask sent the REGISTER message
        assertEquals(1, PushTests.sent(app).size());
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
