/*
 * Tests the designed main screen, ActMain, against the SiteServer that Start.site points the app
 * at. Each test gets the screen by running the splash and its sync through Start.home, then reads
 * the main column, slider, floating menu and drawers, and checks the intents they start. Children
 * of the column are reached by index, so list(n) and progress(n) depend on the block order of the
 * site's main_page setting. Requests answer on other threads, so checks on loaded content first
 * wait in Start.until, which idles the main looper until the condition holds.
 */
package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.mivanix.fab_pro.FloatingActionMenu;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.PrefManager;
import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ActMainTest {

    /**
     * The site whose data tests edit before a screen is started; tearDown stops it so each test
     * starts a fresh one.
     */
    SiteServer site;
    /**
     * The screen under test; stripsLoaded and the offline test replace it, and list and progress
     * always read from whatever it holds.
     */
    ActMain main;

    @Before
    public void setUp() throws Exception {
        // The site must be running and set as the base URL before Start.home, because the splash
        // syncs with it.
        site = Start.site();
        main = (ActMain) Start.home();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    /**
     * Returns the RecyclerView inside the column child at that index. Blocks with a title take a
     * title child and a list child, so with the layout below 3 is the strip's list and 5 the
     * grid's.
     */
    private RecyclerView list(int child) {
        LinearLayout column = main.findViewById(R.id.act_main_content_lnmain);
        return column.getChildAt(child).findViewById(R.id.inflate_recyclerview_reclist);
    }

    /**
     * Sets main first because list reads it, then waits until both lists have at least one row; it
     * does not check how many.
     */
    private void stripsLoaded(ActMain screen) {
        main = screen;
        Start.until(() -> list(3).getAdapter().getItemCount() > 0 && list(5).getAdapter().getItemCount() > 0);
    }

    @Test
    public void mainPageShowsTheSitesBlocksAndSlider() {
        LinearLayout column = main.findViewById(R.id.act_main_content_lnmain);
        // a banner, a 4-banner block, a strip (title, list) and a grid (title, list)
        assertEquals(6, column.getChildCount());
        // The lists fill only after their requests answer, so counts are checked after the wait.
        stripsLoaded(main);
        assertEquals(2, list(3).getAdapter().getItemCount());
        ViewPager slider = main.findViewById(R.id.act_main_content_pager);
        assertEquals(2, slider.getAdapter().getCount());
    }

    @Test
    public void bannerTapsOpenAPostACategoryOrAPage() {
        LinearLayout column = main.findViewById(R.id.act_main_content_lnmain);
        // Child 0 is the single banner; its tap opens a post page with the post id as an int
        // extra.
        column.getChildAt(0).findViewById(R.id.inflate_imageview_img).performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(ActViewPost.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getIntExtra("id", 0));
        // In the 4-banner block the second image names a category, which opens ActFilter with the
        // id as a string, and the fourth names a page, whose address goes under
        // Act_Webview.Ext_Url.
        column.getChildAt(1).findViewById(R.id.inflate_baner_main_img2).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(ActFilter.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("cat_id"));
        column.getChildAt(1).findViewById(R.id.inflate_baner_main_img4).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("https://wordpress.org", page.getStringExtra(Act_Webview.Ext_Url));
        ViewPager slider = main.findViewById(R.id.act_main_content_pager);
        // The slide is found by its caption among the pager's created children rather than by
        // position; only the matching one is tapped.
        for (int i = 0; i < slider.getChildCount(); i++) {
            View slide = slider.getChildAt(i);
            if (((TextView) slide.findViewById(R.id.iv_txt)).getText().toString().equals("City marathon")) {
                slide.findViewById(R.id.iv_icon).performClick();
            }
        }
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void floatingMenuEntriesOpenTheirTargets() {
        // The menu holds other children besides its buttons, so only FloatingActionButtons are
        // matched, by label.
        FloatingActionMenu menu = main.findViewById(R.id.fab_search);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof FloatingActionButton && "Sport".equals(((FloatingActionButton) child).getLabelText())) {
                child.performClick();
            }
        }
        // The Sport entry leads to the same category filter as the banner, id 2.
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(ActFilter.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("cat_id"));
    }

    @Test
    public void offlineTheStripsShowTheCachedPosts() throws Exception {
        // The first load, with the site up, fills the cache.
        stripsLoaded(main);
        site.stop();
        Start.offline();
        // With the site stopped and both networks cleared, a fresh ActMain must still show the two
        // cached posts in the strip.
        stripsLoaded(Start.launch(new Intent(Start.app(), ActMain.class)));
        assertEquals(2, list(3).getAdapter().getItemCount());

        // a strip and a grid whose filter names no category
        JSONObject settings = new JSONObject(PrefManager.getString(Start.app(), PrefManager.KEY_SETTINGS, ""));
        // Blocks 2 and 3 of main_page are the strip and the grid. Their value is a JSON string, so
        // the single-digit cat_id inside it is blanked by a regex, e.g. "cat_id":"2" becomes
        // "cat_id":"".
        JSONArray blocks = settings.getJSONArray("main_page");
        for (int i = 2; i < 4; i++) {
            JSONObject block = blocks.getJSONObject(i);
            block.put("value", block.getString("value").replaceAll("\"cat_id\":\"\\d\"", "\"cat_id\":\"\""));
        }
        PrefManager.putString(Start.app(), PrefManager.KEY_SETTINGS, settings.toString());
        main = Start.launch(new Intent(Start.app(), ActMain.class));
        // With no category and no site there is nothing to load; the test passes once both
        // progress views are hidden, and Start.until fails it after 20 s otherwise.
        Start.until(() -> progress(3) == View.GONE && progress(5) == View.GONE);
    }

    private int progress(int child) {
        LinearLayout column = main.findViewById(R.id.act_main_content_lnmain);
        return column.getChildAt(child).findViewById(R.id.inflate_recyclerview_pview).getVisibility();
    }

    @Test
    public void theSliderStopsTurningOnceTheScreenIsClosed() {
        // A separate controller is built because the screen must be paused, stopped and destroyed;
        // Start.turnsOnceClosed then waits 4.5 s, and the shown slide must not have changed.
        ActivityController<ActMain> screen = Robolectric.buildActivity(ActMain.class).setup();
        ViewPager slider = screen.get().findViewById(R.id.act_main_content_pager);
        assertFalse(Start.turnsOnceClosed(screen, slider));
    }

    @Test
    public void drawersListTheMenuAndWalkTheCategoryTree() {
        ListView right = main.findViewById(R.id.drawer_list_right);
        // "My orders" needs a login
        assertEquals(3, right.getAdapter().getCount());
        ListView left = main.findViewById(R.id.drawer_list_left);
        assertEquals(2, left.getAdapter().getCount());
        // Item 1 of the left drawer has child categories, so clicking it replaces the list with
        // its single child and shows the back row; back restores the two top entries.
        left.performItemClick(null, 1, 1);
        assertEquals(1, left.getAdapter().getCount());
        View back = main.findViewById(R.id.textView_list_back_left);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(2, left.getAdapter().getCount());
        // An entry of the right menu opens a post page tagged as an app post.
        right.performItemClick(null, 1, 1);
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals("appPost", post.getStringExtra("parentList"));
    }

    @Test
    public void logoutWhereTheSiteRequiresALoginReturnsToTheSplash() throws Exception {
        // The login requirement is set on the site before Start.home so the sync stores it; the
        // login itself is then written straight into prefs.
        site.data.getJSONObject("register_form").getJSONObject("setting").put("ENTER_WITH_LOGIN", true);
        main = (ActMain) Start.home();
        PrefManager.putBoolean(main, "pref_islogin", true);
        PrefManager.putString(main, "pref_infologin", "{\"first_name\":\"Ali\",\"last_name\":\"Karimi\"}");
        // The login row opens a popup; its logout entry asks for confirmation in an AlertDialog.
        main.findViewById(R.id.menu_rl_login).performClick();
        assertTrue(main.popupwindows.isShowing());
        main.popupwindows.getContentView().findViewById(R.id.dlg_menu_logout_rl_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm queues on the main looper before the prefs are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The default is true, so only a stored false passes.
        assertFalse(PrefManager.getBoolean(main, "pref_islogin", true));
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(ActSplash.class.getName(), splash.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        // The first back only shows the exit toast; the second, right after, finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.alert_ret_exite), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
