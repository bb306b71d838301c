package com.mivanix.wp.inbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.SiteTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import database.InboxDbHelper;

@RunWith(RobolectricTestRunner.class)
public class InboxTest extends SiteTest {

    @Test
    public void listsMessagesWithUnreadBadgeAndOpensOne() {
        InboxDbHelper db = new InboxDbHelper(ctx);
        db.open();
        db.getInboxTable().addMessage("Old", "<p>read</p>");
        db.getInboxTable().markRead(1);
        db.getInboxTable().addMessage("Sale", "<p>50% off</p>");
        db.close();

        ActMsgInbox inbox = Robolectric.buildActivity(ActMsgInbox.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.rv_msg);
        layOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1", ((TextView) inbox.findViewById(R.id.bar_txt_countbuy)).getText().toString());

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ActViewMsg.class.getName(), opened.getComponent().getClassName());
        assertEquals("Sale", opened.getStringExtra("title"));
        assertEquals("<p>50% off</p>", opened.getStringExtra("content"));
        db.open();
        assertEquals(0, db.getInboxTable().getUnreadCount());
        db.close();
    }

    @Test
    public void emptyInboxShowsTheEmptyPanel() {
        ActMsgInbox inbox = Robolectric.buildActivity(ActMsgInbox.class).setup().get();
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.empty_inbox).getVisibility());
        assertEquals(View.GONE, inbox.findViewById(R.id.rv_msg).getVisibility());
    }
}
