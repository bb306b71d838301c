/*
 * Feeds push messages through FcmService, then checks that a notification tap reaches PushPole's
 * listener and that ActMsgInbox lists the messages and opens one. The tap is replayed by
 * broadcasting the notification's saved intent. The pushes land in a store that both ActMsgInbox
 * and InboxDbHelper read, which lets the test check the unread count after opening a message.
 */
package com.mivanix.wp.inbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.mivanix.wp.R;
import com.mivanix.wp.SiteTest;
import com.pushpole.sdk.FcmService;
import com.pushpole.sdk.PushPole;
import com.pushpole.sdk.PushTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.push.PushButton;
import app.push.PushContent;
import database.InboxDbHelper;

@RunWith(RobolectricTestRunner.class)
public class InboxTest extends SiteTest {

    /** Hands FcmService a NOTIFICATION message from the push server. */
    private static void receive(String title, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("", "1");
        data.put("title", title);
        data.put("content", content);
        // setupService creates the service, and onMessageReceived is called directly on the test
        // thread with a message from SERVER.
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage.Builder(PushTests.SERVER).setData(data).build());
    }

    @Test
    public void aPushIsShownItsTapRunsItsTaskAndTheInboxListsAndOpensIt() throws Exception {
        List<String> clicked = new ArrayList<>();
        // Only taps are recorded; the listener is static, so it is cleared again once the jobs
        // have run.
        PushPole.notificationListener = new PushPole.NotificationListener() {
            public void onNotificationButtonClicked(PushContent content, PushButton button) {
            }

            public void onNotificationClicked(PushContent content) {
                clicked.add(content.getTitle());
            }

            public void onNotificationDismissed(PushContent content) {
            }
        };
        receive("Old", "<p>read</p>");
        receive("Sale", "<p>50% off</p>");

        List<Notification> shown = shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            // Only the Sale notification is tapped, so Old is never opened from its notification.
            if ("Sale".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                // the system carries the intent through a Parcel before the receiver gets it
                Parcel parcel = Parcel.obtain();
                shadowOf(n.contentIntent).getSavedIntent().writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                ctx.sendBroadcast(Intent.CREATOR.createFromParcel(parcel));
                parcel.recycle();
            }
        }
        // Delivers the broadcast on the main thread, then runs the jobs due now on the job thread;
        // the listener is read only after both have run.
        shadowOf(Looper.getMainLooper()).idle();
        PushTests.runJobs(ctx, 0);
        PushPole.notificationListener = null;
        assertEquals("[Sale]", clicked.toString());

        ActMsgInbox inbox = Robolectric.buildActivity(ActMsgInbox.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.rv_msg);
        layOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The bar count reads 2 even though Sale's notification was tapped.
        assertEquals("2", ((TextView) inbox.findViewById(R.id.bar_txt_countbuy)).getText().toString());

        // Row 0 opens Sale, so the later of the two pushes is listed first.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ActViewMsg.class.getName(), opened.getComponent().getClassName());
        assertEquals("Sale", opened.getStringExtra("title"));
        assertEquals("<p>50% off</p>", opened.getStringExtra("content"));
        InboxDbHelper db = new InboxDbHelper(ctx);
        db.open();
        // Opening Sale in the inbox leaves one message unread.
        assertEquals(1, db.getInboxTable().getUnreadCount());
        db.close();
    }

    @Test
    public void emptyInboxShowsTheEmptyPanel() {
        ActMsgInbox inbox = Robolectric.buildActivity(ActMsgInbox.class).setup().get();
        // With no stored messages, the empty panel shows and the list is removed from the layout.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.empty_inbox).getVisibility());
        assertEquals(View.GONE, inbox.findViewById(R.id.rv_msg).getVisibility());
    }
}
