/*
 * Runs the USER_ACTIVITY action that ActionType's creator builds from a Pack holding an activity
 * class name. The shadow application then shows which activity, if any, was started.
 */
package push.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pushpole.sdk.a.ActionType;
import com.pushpole.sdk.activities.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import util.Pack;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserActivityActionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the action from a one-entry Pack and executes it with the application as its context.
     */
    private void run(String activityName) {
        Pack action = new Pack();
        action.put("", activityName);
        ActionType.USER_ACTIVITY.creator.create(action).execute(app);
    }

    @Test
    public void opensTheAppActivityOfThatName() {
        run(WebviewActivity.class.getName());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        // Exactly FLAG_ACTIVITY_NEW_TASK is set, the flag needed to start an activity from a
        // non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void anActivityNotInTheAppOpensNothing() {
        run(".NoSuchActivity");

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
