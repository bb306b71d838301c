package com.mivanix.wp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivanix.wp.api.ApiUtils;
import com.mivanix.wp.api.WpApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        // The app must point at the local server before any screen asks for data.
        WpApplication.baseUrl = site.baseUrl();
        storeSettings();
        PostDatabase posts = new PostDatabase(ctx);
        posts.open();
        // The list is wrapped under "cats", the form parseCategories reads.
        posts.saveCategories(ApiUtils.parseCategories(ctx,
                new JSONObject().put("cats", site.data.getJSONArray("cats")).toString()));
        posts.close();
    }

    /** Stores the site's settings as the start-up sync does (again after a test changed one). */
    protected void storeSettings() throws Exception {
        String settings = site.data.getJSONObject("settings").toString();
        // Settings go into preferences as raw JSON and into the database parsed; storing both
        // keeps them in step.
        PrefManager.putString(ctx, PrefManager.KEY_SETTINGS, settings);
        DbHelper db = new DbHelper(ctx);
        db.open();
        db.saveAppSettings(ApiUtils.parseAppSettings(ctx, settings));
        db.close();
    }

    /** Changes one of the site's settings and stores them. */
    protected void setting(String name, String value) throws Exception {
        JSONArray all = site.data.getJSONObject("settings").getJSONArray("app_set");
        for (int i = 0; i < all.length(); i++) {
            // Edits the site data in place. An unknown name changes nothing, but the settings are
            // still stored again.
            if (all.getJSONObject(i).getString("name").equals(name)) all.getJSONObject(i).put("value", value);
        }
        storeSettings();
    }

    @After
    public void stopSite() {
        site.stop();
    }

    /** Fills the comment dialog on screen as Reza asking "Who won?" and sends it. */
    public static void sendTheCommentDialog() {
        // Works on the latest dialog, so the comment dialog must be the last one opened.
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((TextView) dlg.findViewById(R.id.editText_comment_dialog_name)).setText("Reza");
        ((TextView) dlg.findViewById(R.id.editText_comment_dialog_email)).setText("reza@site.example");
        ((TextView) dlg.findViewById(R.id.editText_comment_dialog_commentContent)).setText("Who won?");
        dlg.findViewById(R.id.button_comment_send).performClick();
    }

    /** Measures and lays out a view on a 1080 x 1920 screen, as a shown screen is. */
    public static <T extends View> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A RecyclerView creates its item views only when laid out, so getChildAt depends on this.
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Runs the main looper until the condition holds (requests answer from worker threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. It returns without failing, so callers must
        // assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever the last answer posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
