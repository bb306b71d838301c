/*
 * Tests the comments screen against the local site server set up by SiteTest. It lists a post's
 * comments, quoting a reply's parent, and lets a new comment be sent only when the commentStatus
 * extra is open. The screen loads and sends off the main thread, so each check first waits through
 * waitFor, and sent comments are read back from the server's comments array.
 */
package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.SiteTest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ActCommentsTest extends SiteTest {

    @Test
    public void listsThePostsCommentsAndQuotesTheParentOfAReply() throws Exception {
        // An empty author on one comment must not keep the list from reaching its two rows.
        site.data.getJSONArray("comments").getJSONObject(0).put("Comment_author", "");
        ActComments act = Robolectric.buildActivity(ActComments.class,
                new Intent(ctx, ActComments.class).putExtra("id", 1).putExtra("commentStatus", "open")).setup().get();
        RecyclerView list = act.findViewById(R.id.rv_comments);
        SiteTest.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Rows exist as child views only after layout, so the list is laid out before
        // getChildAt(1) is read.
        layOut(list);

        assertEquals(2, list.getAdapter().getItemCount());
        TextView quote = list.getChildAt(1).findViewById(R.id.textView_ReplayCommentContent);
        assertEquals(true, quote.getText().toString().contains("Great news!"));
    }

    @Test
    public void aNewCommentIsSentWhileThePostIsOpen() throws Exception {
        // With commentStatus close the new-comment button is gone; with open it can be clicked.
        ActComments closed = Robolectric.buildActivity(ActComments.class,
                new Intent(ctx, ActComments.class).putExtra("id", 2).putExtra("commentStatus", "close")).setup().get();
        assertEquals(View.GONE, closed.findViewById(R.id.new_comment).getVisibility());

        ActComments act = Robolectric.buildActivity(ActComments.class,
                new Intent(ctx, ActComments.class).putExtra("id", 1).putExtra("commentStatus", "open")).setup().get();
        act.findViewById(R.id.new_comment).performClick();
        // The server appends the sent comment as the third entry, tied to post 1, with parent "0"
        // because it answers no other comment.
        sendTheCommentDialog();
        JSONArray comments = site.data.getJSONArray("comments");
        SiteTest.waitFor(() -> comments.length() == 3);
        assertEquals("Who won?", comments.getJSONObject(2).getString("Comment_content"));
        assertEquals(1, comments.getJSONObject(2).getInt("Post_id"));
        assertEquals("0", comments.getJSONObject(2).getString("Comment_parent"));
    }
}
