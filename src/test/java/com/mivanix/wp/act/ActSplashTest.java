/*
 * Tests what ActSplash opens after its sync: ActMain when main_page has blocks, ActMain2 when it
 * is empty, ActMain from the cache when offline after one sync, and no screen but an error toast
 * when offline with nothing cached. Each test starts its own site and stops it afterwards.
 */
package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.acra.ACRA;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.mivanix.wp.R;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ActSplashTest {

    SiteServer site;

    @Before
    public void setUp() throws Exception {
        site = Start.site();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    @Test
    public void startSyncsTheSiteAndOpensItsDesignedMainPage() throws Exception {
        assertTrue(Start.home() instanceof ActMain);
        // crashes from here on are reported
        assertTrue(ACRA.isInitialised());
    }

    @Test
    public void anEmptyMainPageOpensTheFeed() throws Exception {
        // An empty main_page array on the site is enough to route to the feed screen.
        site.data.getJSONObject("settings").put("main_page", new JSONArray());
        assertTrue(Start.home() instanceof ActMain2);
    }

    @Test
    public void offlineStartOpensTheHomeScreenOnTheCache() throws Exception {
        // The first start fills the cache; the second runs with the site stopped and no network.
        Start.home();
        site.stop();
        Start.offline();
        assertTrue(Start.home() instanceof ActMain);
    }

    @Test
    public void offlineFirstStartStaysOnTheSplash() {
        site.stop();
        Start.offline();
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // The toast comes only after the failed attempt, so the test waits for it, then idles so
        // that any late start would be recorded.
        Start.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(splash.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
