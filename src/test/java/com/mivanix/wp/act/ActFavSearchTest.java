/*
 * Tests the favourites and search screens. Favourites come from a JSON array of posts kept in the
 * pref_jsonfav preference and are reread on resume. Search sends the typed words to the local site
 * server and fills act.posts on another thread, so the test waits for that list before checking
 * rows.
 */
package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.SiteTest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class ActFavSearchTest extends SiteTest {

    /**
     * Lays the list out before returning it, because rows become child views only after layout.
     */
    static RecyclerView rows(ActFav act) {
        return layOut(act.<RecyclerView>findViewById(R.id.rv_posts));
    }

    @Test
    public void favouritesListTheStarredPostsAndOpenThem() throws Exception {
        // Stores the site's third post as the only favourite; the screen it opens must receive id
        // 3.
        PrefManager.putString(ctx, "pref_jsonfav",
                new JSONArray().put(site.data.getJSONArray("posts").getJSONObject(2)).toString());
        ActFav act = Robolectric.buildActivity(ActFav.class).setup().get();
        assertEquals(1, rows(act).getAdapter().getItemCount());
        rows(act).getChildAt(0).findViewById(R.id.list_post_eight).performClick();
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(ActViewPost.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("id", 0));

        // An empty preference string means there are no favourites, so when onResume rereads it
        // the empty text shows.
        PrefManager.putString(ctx, "pref_jsonfav", "");
        act.onResume();
        assertEquals(View.VISIBLE, act.findViewById(R.id.empty_txt).getVisibility());
    }

    @Test
    public void searchListsThePostsWithTheWords() throws Exception {
        ActSearch act = Robolectric.buildActivity(ActSearch.class).setup().get();
        ((EditText) act.findViewById(R.id.search_text)).setText("marathon");
        act.findViewById(R.id.search_go).performClick();
        // Only one post matches the word, and the row must show that same post's title.
        waitFor(() -> act.posts.size() == 1);
        assertEquals("City marathon", act.posts.get(0).getTitle());
        assertEquals(1, rows(act).getAdapter().getItemCount());
        TextView title = rows(act).getChildAt(0).findViewById(R.id.list_post_eight_title);
        assertEquals("City marathon", title.getText().toString());
    }
}
