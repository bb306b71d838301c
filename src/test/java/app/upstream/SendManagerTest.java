/*
 * Tests the upstream send queue. Packs for one type are stored and then sent together as one push
 * message whose data maps the type to a JSON array; here the first message carries three packs and
 * the fourth waits. What is left goes out when the flush job runs. A type marked immediate is sent
 * at once, and sent messages are read back through PushTests.
 */
package app.upstream;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;
import com.pushpole.sdk.PushTests;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.job.JobDispatcher;
import app.push.InstanceIdStore;
import prefs.PrefsStore;
import push.tasks.FlushDbTask;
import util.Pack;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        InstanceIdStore.getInstance(app).setToken("token-1");
    }

    /**
     * Builds a pack whose one value is the given number of 'x' characters, made by replacing the
     * NUL chars of a new array. For example, packOf(1100) is stored as {"v":"xxx…"}, which is 1108
     * characters of JSON.
     */
    private static Pack packOf(int bytes) {
        Pack pack = new Pack();
        pack.put("v", new String(new char[bytes]).replace('\0', 'x'));
        return pack;
    }

    /**
     * A sent message's data maps the type to the text of a JSON array, so its length is the number
     * of entries batched together.
     */
    private static int batchSize(RemoteMessage message, String type) throws Exception {
        return new JSONArray(message.getData().get(type)).length();
    }

    @Test
    public void storedPacksGoInBatchesAndTheRestOnFlush() throws Exception {
        SendManager queue = SendManager.getInstance(app);
        for (int i = 0; i < 4; i++) queue.sendPack("stats", packOf(1100));

        List<RemoteMessage> sent = PushTests.sent(app);
        assertEquals(1, sent.size());
        assertEquals(3, batchSize(sent.get(0), "stats"));
        // the fourth pack waits: {"v":"x..."}, and a string that only begins like JSON
        queue.sendString("stats", "[news] 2024");
        // The stored total is the waiting pack's 1108 characters plus the 11 of the string, 1119,
        // so the string is counted as it stands.
        assertEquals(1119, PrefsStore.getInstance(app).getLong("_$_sch_total_size", 0));

        // Running the flush job sends everything stored as a second message, keeps the order of
        // entries, and resets the stored total to 0.
        JobDispatcher.getInstance(app).schedule(FlushDbTask.class, null, null);
        PushTests.runJobs(app, 0);
        sent = PushTests.sent(app);
        assertEquals(2, sent.size());
        JSONArray rest = new JSONArray(sent.get(1).getData().get("stats"));
        assertEquals(1100, rest.getJSONObject(0).getString("v").length());
        assertEquals("[news] 2024", rest.getString(1));
        assertEquals(0, PrefsStore.getInstance(app).getLong("_$_sch_total_size", -1));
    }

    @Test
    public void aTypeMarkedImmediateIsSentAtOnce() throws Exception {
        SendManager queue = SendManager.getInstance(app);
        // Once the type is marked immediate, a single string goes out in its own message with one
        // entry instead of being stored.
        queue.setSendImmediate("stats", true);
        queue.sendString("stats", "opened");

        List<RemoteMessage> sent = PushTests.sent(app);
        assertEquals(1, sent.size());
        assertEquals(1, batchSize(sent.get(0), "stats"));
    }
}
