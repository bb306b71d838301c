/*
 * Tests the main feed screen through Start. Start.site provides the site server, whose data each
 * test edits before Start.home opens the app's first screen. With the main page setting removed,
 * the feed opens, and the server holds 35 posts so that a page of 30 and then 5 more can be
 * checked. Tests cover paging on scroll, the offline cache, the gallery once the feed closes, the
 * category drawer, menu buttons, visit-count broadcasts and row rebinding.
 */
package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mivanix.wp.R;
import com.mivanix.wp.SiteTest;
import com.mivanix.wp.adp.Adp_Main_Post;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import data.Post2;
import data.PostDatabase;
import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ActMain2Test {

    SiteServer site;

    @Before
    public void setUp() throws Exception {
        site = Start.site();
        // no designed main page: the start opens the feed
        site.data.getJSONObject("settings").remove("main_page");
        JSONArray posts = site.data.getJSONArray("posts");
        // Pads the posts to 35 with copies of the first post, each with its own id from 100 and
        // its own title; the loop stops on the list length, not on the id.
        for (int id = 100; posts.length() < 35; id++) {
            posts.put(new JSONObject(posts.getJSONObject(0).toString()).put("id", id).put("Post_title", "Post " + id));
        }
    }

    @After
    public void tearDown() {
        site.stop();
    }

    /**
     * Counts the rows the adapter holds, whether or not they are laid out.
     */
    private static int shown(ActMain2 feed) {
        RecyclerView list = feed.findViewById(R.id.recyclerview_main_post);
        return list.getAdapter().getItemCount();
    }

    /** The posts the feed has stored (on its own thread). */
    private static int cached() {
        // Opens its own database handle on each call to see what the feed's thread has written,
        // reading with an empty condition.
        PostDatabase db = new PostDatabase(Start.app());
        db.open();
        int n = db.getPosts("").size();
        db.close();
        return n;
    }

    @Test
    public void feedShowsThirtyPostsAndTheNextPageAtTheBottom() throws Exception {
        ActMain2 feed = (ActMain2) Start.home();
        // The first page holds 30 posts; scrolling the nested scroll view to the bottom of its
        // content must bring the next page, for 35 in all.
        Start.until(() -> shown(feed) == 30);
        NestedScrollView scroll = feed.findViewById(R.id.act_main_content_nestedScroll);
        View content = scroll.getChildAt(0);
        scroll.scrollTo(0, content.getBottom() - scroll.getHeight());
        Start.until(() -> shown(feed) == 35);
    }

    @Test
    public void offlineTheFeedShowsTheCachedPosts() throws Exception {
        ActMain2 feed = (ActMain2) Start.home();
        // Waiting for both 30 rows and 30 cached posts means the cache is complete before the
        // server stops.
        Start.until(() -> shown(feed) == 30 && cached() == 30);
        site.stop();
        Start.offline();
        ActMain2 cached = Start.launch(new Intent(Start.app(), ActMain2.class));
        Start.until(() -> shown(cached) == 30);
    }

    @Test
    public void theGalleryStopsTurningOnceTheFeedIsClosed() throws Exception {
        Start.home();
        // A second feed is built directly so that the test holds its controller, and the check on
        // its gallery pager after closing must come back false.
        ActivityController<ActMain2> feed = Robolectric.buildActivity(ActMain2.class).setup();
        ViewPager gallery = feed.get().findViewById(R.id.act_main_content_pager);
        assertFalse(Start.turnsOnceClosed(feed, gallery));
    }

    @Test
    public void anAppPostWithASquareIconGetsAMenuButtonWithoutShadow() throws Exception {
        ActMain2 feed = (ActMain2) Start.home();
        FloatingActionMenu menu = feed.findViewById(R.id.fab_search);
        // The menu's buttons appear after the feed starts, so the test polls until the Sport
        // button exists and has no shadow, returning false until then.
        Start.until(() -> {
            for (int i = 0; i < menu.getChildCount(); i++) {
                View child = menu.getChildAt(i);
                if (child instanceof FloatingActionButton && "Sport".equals(((FloatingActionButton) child).getLabelText()))
                    return !((FloatingActionButton) child).hasShadow();
            }
            return false;
        });
    }

    @Test
    public void leftDrawerWalksTheCategoryTree() throws Exception {
        ActMain2 feed = (ActMain2) Start.home();
        ListView left = feed.findViewById(R.id.drawer_list_left);
        // The top level of the category tree has two rows; clicking row 1 goes down to a level of
        // one row, and the back text returns to the top two.
        assertEquals(2, left.getAdapter().getCount());
        left.performItemClick(null, 1, 1);
        assertEquals(1, left.getAdapter().getCount());
        feed.findViewById(R.id.textView_list_back_left).performClick();
        assertEquals(2, left.getAdapter().getCount());
    }

    @Test
    public void theFeedTakesVisitCountsOfThisAppAloneTillItCloses() throws Exception {
        Start.home();
        ActivityController<ActMain2> screen = Robolectric.buildActivity(ActMain2.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerview_main_post);
        Start.until(() -> list.getAdapter().getItemCount() == 30);
        // The post bound to the first laid-out row is the one whose view count the broadcasts
        // target.
        Post2 first = (Post2) SiteTest.layOut(list).getChildAt(0).findViewById(R.id.background_list_post_one).getTag();
        Intent visit = new Intent(Adp_Main_Post.Intent_Filter_Post).putExtra("post_id", first.getId());
        // The first broadcast, from a sender holding the app's permissions, sets the count to 77.
        Start.app().sendBroadcast(visit.putExtra("count_view", 77));
        shadowOf(Looper.getMainLooper()).idle();
        // a sender without the app's permissions, as another app is
        shadowOf(Start.app().getPackageManager()).getInternalMutablePackageInfo(Start.app().getPackageName()).requestedPermissions = new String[0];
        // The count of 5 from this sender must be dropped, leaving the count at 77.
        Start.app().sendBroadcast(visit.putExtra("count_view", 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(77, first.getVisitCount());

        // Destroying the screen must take exactly one receiver off the application's registered
        // list.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        screen.destroy();
        assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void aRowReboundAfterAPostWithoutCategoriesShowsTheNextPostsCategories() throws Exception {
        JSONArray posts = site.data.getJSONArray("posts");
        // Even-indexed posts get category 1 and odd ones none, and NUM_LVT 5 selects the row
        // layout that holds list_post_four_cat.
        for (int i = 0; i < posts.length(); i++) posts.getJSONObject(i).put("cat", i % 2 == 0 ? "1" : "");
        JSONArray set = site.data.getJSONObject("settings").getJSONArray("app_set");
        for (int i = 0; i < set.length(); i++) {
            if (set.getJSONObject(i).getString("name").equals("NUM_LVT")) set.getJSONObject(i).put("value", "5");
        }
        ActMain2 feed = (ActMain2) Start.home();
        Start.until(() -> shown(feed) == 30 && cached() == 30);
        RecyclerView list = feed.findViewById(R.id.recyclerview_main_post);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound to each of the 30 positions in turn, so a post without categories is
        // followed by one with them in the same views. The category text must be visible exactly
        // when it is non-empty, and invisible otherwise.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        for (int i = 0; i < 30; i++) {
            adapter.bindViewHolder(row, i);
            TextView cats = row.itemView.findViewById(R.id.list_post_four_cat);
            assertEquals(cats.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE, cats.getVisibility());
        }
    }
}
