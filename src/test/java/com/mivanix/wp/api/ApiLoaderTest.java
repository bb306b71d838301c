/*
 * Tests ApiLoader, the start-up sync, against a SiteServer. sync builds a loader on a plain
 * Activity, records which listener callback fires in reports, and idles the main looper through
 * settle until one arrives. Checks cover what the sync stores for the screens (database,
 * AppSettings, prefs, ad config), when device info is sent, dropping an unknown stored login, the
 * offline and non-JSON cases, and the update offer shown once the home screen is up.
 */
package com.mivanix.wp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.mivanix.wp.act.Start;

import ads.AdConfig;
import data.PostDatabase;
import mainpage.Banner2;
import prefs.PrefManager;
import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ApiLoaderTest {

    SiteServer site;
    Activity activity;
    /**
     * One entry per callback; tests compare the whole list, so a callback firing twice would show.
     */
    final List<String> reports = new ArrayList<>();

    @Before
    public void startSite() throws Exception {
        site = SiteServer.start();
        // The base URL is set directly on WpApplication here, without the prefs write Start.site
        // also does.
        WpApplication.baseUrl = site.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopSite() {
        site.stop();
    }

    /** Runs the start-up sync until it reports (or a few seconds pass). */
    void sync() throws InterruptedException {
        // A new loader per call; reports keeps collecting across calls unless cleared.
        ApiLoader loader = new ApiLoader(activity);
        loader.setListener(new ApiLoader.UpdateListener() {
            public void onUpdated(int statusCode) { reports.add("updated"); }
            public void onNotUpdated(int statusCode) { reports.add("not updated"); }
            public void onError(int statusCode) { reports.add("error"); }
        });
        loader.start();
        settle(() -> !reports.isEmpty());
    }

    /** Lets the requests' answers arrive on the main thread until done holds, then a little more. */
    static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void syncStoresTheSiteForTheScreens() throws Exception {
        sync();

        assertEquals(List.of("updated"), reports);
        PostDatabase db = new PostDatabase(activity);
        db.open();
        // From the site's data: four app posts in menu 1, Sport first in menu 2, and child
        // categories under 2.
        assertEquals(4, db.getAppPosts("menu=1").size());
        assertEquals("Sport", db.getAppPosts("menu=2").get(0).getTitle());
        assertTrue(db.hasChildCategories(2));
        db.close();
        AppSettings settings = new AppSettings(activity);
        assertEquals("Mivanix News", settings.getActionBarTitle());
        assertEquals(3, settings.getMenuLeftType());
        assertTrue(settings.isSetCommentEnabled());
        assertFalse(settings.isMainAdEnabled());
        // formatByType turns the stored timestamp into the date form the settings select.
        assertEquals("1402/12/11", settings.formatByType("2024-03-01 10:00:00"));
        String stored = PrefManager.getString(activity, PrefManager.KEY_SETTINGS, "");
        // Block 2 of the stored main_page has view type 5.
        assertEquals("5", Banner2.parseList(stored).get(2).getViewType());
        assertFalse(new AdConfig(activity).isEnabled(3));
        assertTrue(PrefManager.getRegisterForm(activity).contains("register_form"));
        assertTrue(PrefManager.getAppConfig(activity).contains("payments_methods"));
        // Each sync records a check on the site; the first one names android as its OS.
        JSONArray checks = site.data.getJSONArray("checks");
        assertEquals("android", checks.getJSONObject(0).getString("os"));
    }

    @Test
    public void deviceInfoIsSentOnlyOnceTheSiteAllowsStatistics() throws Exception {
        // Two syncs: the first check carries an empty device name and the second a filled one, so
        // device info is sent only once a sync has stored the site's statistics setting.
        sync();
        reports.clear();
        sync();

        JSONArray checks = site.data.getJSONArray("checks");
        assertEquals("", checks.getJSONObject(0).getString("d_name"));
        assertFalse(checks.getJSONObject(1).getString("d_name").isEmpty());
    }

    @Test
    public void storedLoginOfAnUnknownUserIsDropped() throws Exception {
        // A stored login the site does not know. The extra settle waits for the flag, which may
        // change after the report; afterwards the login info and user are empty strings and the
        // flag is false.
        PrefManager.putBoolean(activity, "pref_islogin", true);
        PrefManager.putString(activity, "pref_userlogin", "someone");
        PrefManager.putString(activity, "pref_passlogin", "secret");
        PrefManager.putString(activity, "pref_infologin", "{\"error\":1}");
        sync();
        settle(() -> !PrefManager.getBoolean(activity, "pref_islogin", true));

        assertFalse(PrefManager.getBoolean(activity, "pref_islogin", true));
        assertEquals("", PrefManager.getString(activity, "pref_infologin", null));
        assertEquals("", PrefManager.getString(activity, "pref_userlogin", null));
    }

    @Test
    public void offlineSyncReportsNotUpdatedOnce() throws Exception {
        site.stop();
        // With the site stopped and all networks cleared, the sync reports not updated exactly
        // once.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        sync();

        assertEquals(List.of("not updated"), reports);
    }

    @Test
    public void settingsAnswerThatIsNotJsonIsAnError() throws Exception {
        // The settings route answers HTML; the sync reports a single error and stores no settings.
        site.route("?setting", r -> "<html>under maintenance</html>");
        sync();

        assertEquals(List.of("error"), reports);
        assertEquals("", PrefManager.getString(activity, PrefManager.KEY_SETTINGS, ""));
    }

    @Test
    public void newerVersionOnTheSiteIsOffered() throws Exception {
        // Sets TXT_LASTANDRVER to 2 on the site so the site offers a newer version.
        JSONArray appSet = site.data.getJSONObject("settings").getJSONArray("app_set");
        for (int i = 0; i < appSet.length(); i++) {
            if (appSet.getJSONObject(i).getString("name").equals("TXT_LASTANDRVER")) {
                appSet.getJSONObject(i).put("value", "2");
            }
        }
        Activity home = Start.home();
        // No dialog right after the home screen opens; it shows only after about 10 s of looper
        // time, and its context wraps the home activity.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertSame(home, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }
}
