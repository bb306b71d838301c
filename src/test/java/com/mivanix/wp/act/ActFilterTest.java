/*
 * Tests the category screen, opened with a category id and newest-first sort, against the local
 * site server and the post database cache. It checks each of eight list layouts, the fallback to
 * cached posts when offline, a next page that fails offline and loads on a later scroll, and the
 * empty panel. The screen fetches and caches on worker threads, so tests wait on the adapter, the
 * database or a toast before asserting.
 */
package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.SiteTest;
import com.mivanix.wp.api.WpApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import data.Post2;
import data.PostDatabase;
import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ActFilterTest extends SiteTest {

    /**
     * The whole window is laid out so the list has a size and can create its rows.
     */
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
        // Returns the first view tagged with a Post2 in depth-first order, or null when no view in
        // the tree carries one.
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
            // NUM_LVT picks the list layout; setting stores it again so the next screen opened
            // uses it.
            setting("NUM_LVT", String.valueOf(layout));
            ActFilter act = openCategory("2");
            waitFor(() -> list(act).getAdapter().getItemCount() == 2);
            RecyclerView rows = list(act);
            layOut(rows);
            assertEquals("layout " + layout, 2, rows.getAdapter().getItemCount());

            // Tapping the tagged view must start the post screen with parentList mainPost and the
            // tapped post's id, and that post's first category must be 2, the one opened.
            postView(rows.getChildAt(0)).performClick();
            Intent opened = shadowOf(act).getNextStartedActivity();
            assertEquals(ActViewPost.class.getName(), opened.getComponent().getClassName());
            assertEquals("mainPost", opened.getStringExtra("parentList"));
            assertEquals(((Post2) postView(rows.getChildAt(0)).getTag()).getId(), opened.getIntExtra("id", 0));
            assertEquals("2", ((Post2) postView(rows.getChildAt(0)).getTag()).category.split(",")[0]);
        }
    }

    /** Waits until the screen's thread has cached the posts the condition names. */
    void waitForTheCache(String where, int posts) throws InterruptedException {
        // A separate database handle polls the cache that the screen writes from its own thread;
        // where is a condition on the stored posts, such as post_id = 2.
        PostDatabase db = new PostDatabase(ctx);
        db.open();
        waitFor(() -> db.getPosts(where).size() == posts);
        db.close();
    }

    @Test
    public void offlineThePostsCachedOnAnEarlierVisitAreShown() throws Exception {
        ActFilter online = openCategory("1");
        waitFor(() -> list(online).getAdapter().getItemCount() == 2);
        // Waiting for post 2 to be cached makes sure the first visit finished writing before the
        // server stops.
        waitForTheCache("post_id = 2", 1);
        site.stop();

        ActFilter act = openCategory("1");
        waitFor(() -> list(act).getAdapter().getItemCount() == 2);
        assertEquals(2, list(act).getAdapter().getItemCount());
    }

    /** Scrolls the list to its last row and lets it rest there, where the screen asks for more. */
    static void scrollToTheEnd(RecyclerView rows) {
        // After jumping to the last row, a one-pixel scroll followed by stopScroll ends a scroll
        // there, where the screen asks for the next page.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        layOut(rows);
        rows.smoothScrollBy(0, 1);
        rows.stopScroll();
    }

    @Test
    public void aNextPageThatFailedOfflineLoadsOnTheNextScroll() throws Exception {
        JSONArray posts = site.data.getJSONArray("posts");
        // Adds sixteen copies of the first post in category 5, with ids 100 to 115; the first page
        // shows 15, which leaves one for the next page.
        for (int id = 100; id < 116; id++) {
            posts.put(new JSONObject(posts.getJSONObject(0).toString()).put("id", id).put("cat", "5"));
        }
        ActFilter act = openCategory("5");
        waitFor(() -> list(act).getAdapter().getItemCount() == 15);
        waitForTheCache("post_id >= 100", 15);
        // Starting and then stopping another server gives a base URL with nothing listening, so
        // the next page request fails as it would offline.
        SiteServer gone = SiteServer.start();
        WpApplication.baseUrl = gone.baseUrl();
        gone.stop();
        scrollToTheEnd(list(act));
        // The failed page shows the offline toast, and the screen must still ask again on the next
        // scroll.
        waitFor(() -> ctx.getString(R.string.offline_mode).equals(ShadowToast.getTextOfLatestToast()));

        WpApplication.baseUrl = site.baseUrl();
        scrollToTheEnd(list(act));
        // Back on the live server, the next scroll loads the sixteenth post.
        waitFor(() -> list(act).getAdapter().getItemCount() == 16);
        assertEquals(16, list(act).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyPanel() throws Exception {
        // Category 9 has no posts on the site, so the empty panel must become visible.
        ActFilter act = openCategory("9");
        waitFor(() -> act.findViewById(R.id.empty_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, act.findViewById(R.id.empty_rl).getVisibility());
    }
}
