/*
 * Follows ServerRegisterTask through the token states InstanceIdStore keeps. With a token in state
 * 1, each run sends REGISTER until an FcmService message answers it and the state becomes 2; after
 * that, later runs send nothing. With no token, the state drops to 0, and the next run obtains a
 * token, returns to state 1 and sends one message.
 */
package push.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;
import com.pushpole.sdk.FcmService;
import com.pushpole.sdk.PushTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.job.JobDispatcher;
import app.push.InstanceIdStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerRegisterTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sendsRegisterUntilTheServerAnswers() throws Exception {
        InstanceIdStore store = InstanceIdStore.getInstance(app);
        store.setToken("token-1");
        store.setTokenState(1);

        JobDispatcher.getInstance(app).schedule(ServerRegisterTask.class, null, null);
        PushTests.runJobs(app, 0);
        assertEquals(1, PushTests.sent(app).size());
        // No answer has arrived yet, so the later run sends REGISTER again, making two messages.
        PushTests.runJobs(app, 30);
        assertEquals(2, PushTests.sent(app).size());

        // the push server's answer to REGISTER (type 0x0A), acknowledged with a DELIVERY message
        Robolectric.setupService(FcmService.class).onMessageReceived(
                new RemoteMessage.Builder("app").setData(Collections.singletonMap("", "10")).build());
        assertEquals(2, store.getTokenState());
        // The third message is the DELIVERY acknowledgement of the answer.
        assertEquals(3, PushTests.sent(app).size());

        // Once the state is 2, even a much later run sends nothing.
        PushTests.runJobs(app, 3600);
        assertEquals(3, PushTests.sent(app).size());
    }

    @Test
    public void withoutATokenRegistrationStartsOver() throws Exception {
        FcmRegistrationTask.registered = false;
        // Only the state is set here; the test stores no token.
        InstanceIdStore store = InstanceIdStore.getInstance(app);
        store.setTokenState(1);

        JobDispatcher.getInstance(app).schedule(ServerRegisterTask.class, null, null);
        PushTests.runJobs(app, 0);
        assertEquals(0, store.getTokenState());

        PushTests.runJobs(app, 30);
        assertNotNull(store.getToken());
        assertEquals(1, store.getTokenState());
        assertEquals(1, PushTests.sent(app).size());
    }
}
