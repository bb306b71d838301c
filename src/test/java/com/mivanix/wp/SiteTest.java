package com.mivanix.wp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivanix.wp.api.ApiUtils;
import com.mivanix.wp.api.WpApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import data.PostDatabase;
import database.DbHelper;
import prefs.PrefManager;
import site.SiteServer;

/**
 * Base of the post screens' tests: the site stand-in on 127.0.0.1, the app pointed at it, and
 * its settings and categories stored as the start-up sync stores them.
 */
public abstract class SiteTest {

    protected final Context ctx = RuntimeEnvironment.getApplication();
    protected SiteServer site;

    @Before
    public void startSite() throws Exception {
        site = SiteServer.start();
        WpApplication.baseUrl = site.baseUrl();
        String settings = site.data.getJSONObject("settings").toString();
        PrefManager.putString(ctx, PrefManager.KEY_SETTINGS, settings);
        DbHelper db = new DbHelper(ctx);
        db.open();
        db.saveAppSettings(ApiUtils.parseAppSettings(ctx, settings));
        db.close();
        PostDatabase posts = new PostDatabase(ctx);
        posts.open();
        posts.saveCategories(ApiUtils.parseCategories(ctx,
                new JSONObject().put("cats", site.data.getJSONArray("cats")).toString()));
        posts.close();
    }

    @After
    public void stopSite() {
        site.stop();
    }

    /** Runs the main looper until the condition holds (requests answer from worker threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
