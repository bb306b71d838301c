/*
 * Runs NotificationActionTask through JobDispatcher and PushTests.runJobs with a single extra,
 * either an action Pack or a notification id string. Each test then checks the activity started,
 * the calls reaching PushPole.notificationListener, the broadcasts sent and the messages PushTests
 * records as sent. setUp stores a token and installs a listener that appends to told. tearDown
 * clears that static listener so it cannot reach later tests.
 */
package push.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pushpole.sdk.PushPole;
import com.pushpole.sdk.PushTests;
import com.pushpole.sdk.activities.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.job.JobDispatcher;
import app.push.InstanceIdStore;
import app.push.PushButton;
import app.push.PushContent;
import util.Pack;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationActionTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        InstanceIdStore.getInstance(app).setToken("token-1");
        PushPole.notificationListener = new PushPole.NotificationListener() {
            public void onNotificationButtonClicked(PushContent content, PushButton button) {
                told.add("button");
            }

            public void onNotificationClicked(PushContent content) {
                told.add("clicked");
            }

            public void onNotificationDismissed(PushContent content) {
                told.add("dismissed");
            }
        };
    }

    @After
    public void tearDown() {
        PushPole.notificationListener = null;
    }

    /**
     * Wraps extra in a Pack under a single key, schedules the task with it, then runs the
     * scheduled jobs.
     */
    private void runTask(Object extra) {
        Pack extras = new Pack();
        extras.put("", extra);
        JobDispatcher.getInstance(app).schedule(NotificationActionTask.class, extras, null);
        PushTests.runJobs(app, 0);
    }

    private static Pack action(String type) {
        Pack action = new Pack();
        action.put("", type);
        return action;
    }

    @Test
    public void aClickRunsItsActionTellsTheAppAndIsReported() throws Exception {
        runTask(action("SHOW_IN_WEBVIEW"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        // A click reaches only onNotificationClicked; the button and dismissed callbacks record
        // nothing.
        assertEquals("[clicked]", told.toString());
        // The first broadcast's action is the app's own package name, and exactly one message is
        // recorded as sent.
        Intent toApp = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName(), toApp.getAction());
        assertEquals(1, PushTests.sent(app).size());
    }

    @Test
    public void anUnknownActionTypeStartsNothing() {
        runTask(action("NO_SUCH_ACTION"));

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theNotificationIsCancelled() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 7 so the task has something to cancel; the string "7" passed below
        // names it.
        manager.notify(7, new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.stat_notify_chat).build());

        runTask("7");

        assertEquals(0, shadowOf(manager).size());
        // Before anything else is broadcast, the task sends ACTION_CLOSE_SYSTEM_DIALOGS, which on
        // Android closes the notification shade.
        assertEquals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(1, PushTests.sent(app).size());
    }
}
