package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.SiteTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import data.Post2;
import data.PostDatabase;

@RunWith(RobolectricTestRunner.class)
public class ActFilterTest extends SiteTest {

    ActFilter openCategory(String id) {
        ActFilter act = Robolectric.buildActivity(ActFilter.class, new Intent(ctx, ActFilter.class)
                .putExtra(ActFilter.Ext_IdCat, id).putExtra(ActFilter.Ext_Sort, "newest")).setup().get();
        View root = act.getWindow().getDecorView();
        layOut(root);
        return act;
    }

    static RecyclerView list(ActFilter act) {
        return act.findViewById(R.id.recyclerview_act_filter);
    }

    /** The view of a row that carries its post and opens it. */
    static View postView(View v) {
        if (v.getTag() instanceof Post2) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = postView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void everyListLayoutShowsTheCategoryAndATapOpensThePost() throws Exception {
        for (int layout = 1; layout <= 8; layout++) {
            setting("NUM_LVT", String.valueOf(layout));
            ActFilter act = openCategory("2");
            waitFor(() -> list(act).getAdapter().getItemCount() == 2);
            RecyclerView rows = list(act);
            layOut(rows);
            assertEquals("layout " + layout, 2, rows.getAdapter().getItemCount());

            postView(rows.getChildAt(0)).performClick();
            Intent opened = shadowOf(act).getNextStartedActivity();
            assertEquals(ActViewPost.class.getName(), opened.getComponent().getClassName());
            assertEquals("mainPost", opened.getStringExtra("parentList"));
            assertEquals(((Post2) postView(rows.getChildAt(0)).getTag()).getId(), opened.getIntExtra("id", 0));
            assertEquals("2", ((Post2) postView(rows.getChildAt(0)).getTag()).category.split(",")[0]);
        }
    }

    @Test
    public void offlineThePostsCachedOnAnEarlierVisitAreShown() throws Exception {
        ActFilter online = openCategory("1");
        waitFor(() -> list(online).getAdapter().getItemCount() == 2);
        PostDatabase db = new PostDatabase(ctx);
        db.open();
        waitFor(() -> db.getPosts("post_id = 2").size() == 1);
        db.close();
        site.stop();

        ActFilter act = openCategory("1");
        waitFor(() -> list(act).getAdapter().getItemCount() == 2);
        assertEquals(2, list(act).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyPanel() throws Exception {
        ActFilter act = openCategory("9");
        waitFor(() -> act.findViewById(R.id.empty_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, act.findViewById(R.id.empty_rl).getVisibility());
    }
}
