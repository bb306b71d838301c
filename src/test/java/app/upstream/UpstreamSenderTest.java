/*
 * Checks that a message sent while the device has no network is kept and sent by a later job run
 * once the network is back. Connectivity is switched off and on through Robolectric's shadow of
 * ConnectivityManager, and queued jobs are run with PushTests.runJobs.
 */
package app.upstream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pushpole.sdk.PushTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.push.InstanceIdStore;
import util.Pack;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpstreamSenderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFailedSendIsSentAgainLater() throws Exception {
        InstanceIdStore.getInstance(app).setToken("token-1");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored later; setting it to null makes the
        // device look offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Pack pack = new Pack();
        pack.put("t", "opened");
        new UpstreamSender(app).sendMessage(pack);
        PushTests.runJobs(app, 0);
        assertEquals(0, PushTests.sent(app).size());

        // A second run while still offline also sends nothing, yet the message is not dropped, as
        // the run after the network returns shows.
        PushTests.runJobs(app, 30);
        assertEquals(0, PushTests.sent(app).size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        PushTests.runJobs(app, 60);
        assertEquals(1, PushTests.sent(app).size());
        assertEquals("opened", PushTests.sent(app).get(0).getData().get("t"));
    }
}
