package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivanix.wp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        for (int id = 100; posts.length() < 35; id++) {
            posts.put(new JSONObject(posts.getJSONObject(0).toString()).put("id", id).put("Post_title", "Post " + id));
        }
    }

    @After
    public void tearDown() {
        site.stop();
    }

    private static int shown(ActMain2 feed) {
        RecyclerView list = feed.findViewById(R.id.recyclerview_main_post);
        return list.getAdapter().getItemCount();
    }

    /** The posts the feed has stored (on its own thread). */
    private static int cached() {
        PostDatabase db = new PostDatabase(Start.app());
        db.open();
        int n = db.getPosts("").size();
        db.close();
        return n;
    }

    @Test
    public void feedShowsThirtyPostsAndTheNextPageAtTheBottom() throws Exception {
        ActMain2 feed = (ActMain2) Start.home();
        Start.until(() -> shown(feed) == 30);
        NestedScrollView scroll = feed.findViewById(R.id.act_main_content_nestedScroll);
        View content = scroll.getChildAt(0);
        scroll.scrollTo(0, content.getBottom() - scroll.getHeight());
        Start.until(() -> shown(feed) == 35);
    }

    @Test
    public void offlineTheFeedShowsTheCachedPosts() throws Exception {
        ActMain2 feed = (ActMain2) Start.home();
        Start.until(() -> shown(feed) == 30 && cached() == 30);
        site.stop();
        Start.offline();
        ActMain2 cached = Start.launch(new Intent(Start.app(), ActMain2.class));
        Start.until(() -> shown(cached) == 30);
    }

    @Test
    public void theGalleryStopsTurningOnceTheFeedIsClosed() throws Exception {
        Start.home();
        ActivityController<ActMain2> feed = Robolectric.buildActivity(ActMain2.class).setup();
        ViewPager gallery = feed.get().findViewById(R.id.act_main_content_pager);
        assertFalse(Start.turnsOnceClosed(feed, gallery));
    }

    @Test
    public void leftDrawerWalksTheCategoryTree() throws Exception {
        ActMain2 feed = (ActMain2) Start.home();
        ListView left = feed.findViewById(R.id.drawer_list_left);
        assertEquals(2, left.getAdapter().getCount());
        left.performItemClick(null, 1, 1);
        assertEquals(1, left.getAdapter().getCount());
        feed.findViewById(R.id.textView_list_back_left).performClick();
        assertEquals(2, left.getAdapter().getCount());
    }
}
