package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.SiteTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ActCommentsTest extends SiteTest {

    @Test
    public void listsThePostsCommentsAndQuotesTheParentOfAReply() throws Exception {
        ActComments act = Robolectric.buildActivity(ActComments.class,
                new Intent(ctx, ActComments.class).putExtra("id", 1).putExtra("commentStatus", "open")).setup().get();
        RecyclerView list = act.findViewById(R.id.rv_comments);
        SiteTest.waitFor(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);

        assertEquals(2, list.getAdapter().getItemCount());
        TextView quote = list.getChildAt(1).findViewById(R.id.textView_ReplayCommentContent);
        assertEquals(true, quote.getText().toString().contains("Great news!"));
    }
}
