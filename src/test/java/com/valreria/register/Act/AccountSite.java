package com.valreria.register.Act;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.wp.api.ApiUtils;
import com.mivanix.wp.api.WpApplication;

import org.json.JSONArray;
import org.junit.rules.ExternalResource;
import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import database.DbHelper;
import prefs.PrefManager;
import site.SiteServer;

/**
 * The site stand-in for the account tests, with the app pointed at it and its settings, register
 * form and sale settings stored as the start-up sync stores them.
 */
class AccountSite extends ExternalResource {
    SiteServer site;
    Context context;

    @Override
    protected void before() throws Exception {
        context = RuntimeEnvironment.getApplication();
        site = SiteServer.start();
        WpApplication.baseUrl = site.baseUrl();
        PrefManager.saveRegisterForm(site.data.getJSONObject("register_form").toString(), context);
        PrefManager.saveUserInfo(site.data.getJSONObject("sale_info").toString(), context);
        DbHelper db = new DbHelper(context);
        db.open();
        db.saveAppSettings(ApiUtils.parseAppSettings(context, site.data.getJSONObject("settings").toString()));
        db.close();
    }

    JSONObject user(String name) throws Exception {
        JSONArray users = site.data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("user_name").equals(name)) return users.getJSONObject(i);
        }
        // Null for an unknown name. loggedIn then throws a NullPointerException, so its name must
        // be a site user.
        return null;
    }

    /** The stored login of a site user, as the login screen leaves it. */
    void loggedIn(String name) throws Exception {
        JSONObject user = user(name);
        PrefManager.putBoolean(context, "pref_islogin", true);
        PrefManager.putString(context, "pref_userlogin", name);
        PrefManager.putString(context, "pref_passlogin", user.getString("password"));
        // The stored login answer: error 1, with the user's customer and meta objects.
        PrefManager.putString(context, "pref_infologin", new JSONObject().put("error", 1)
                .put("customer", user.getJSONObject("customer")).put("meta", user.getJSONObject("meta")).toString());
    }

    /** Runs the main looper until the app's request has been answered and handled. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails after 15 seconds without an answer.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles first so the handling posted by an answered request runs before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("no answer in time");
            Thread.sleep(20);
        }
    }

    /** The live worker threads of the request pools. */
    static long poolThreads() {
        // Executors' default thread factory names its threads pool-N-thread-M, so this counts
        // every such pool's live threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    /** The first text view under root that shows the text, or the edit box of the input titled so. */
    static <T extends View> T find(View root, String text) {
        // Searches depth first and returns the first match. contentEquals compares styled text by
        // its characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return (T) root;
        if (root instanceof TextInputLayout && text.contentEquals(((TextInputLayout) root).getHint()))
            return (T) ((TextInputLayout) root).getEditText();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on the row of a list, as a finger gives it. */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // One pixel inside the row's top-left corner, so the touch lands on the row.
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        long time = SystemClock.uptimeMillis();
        // Down and up at one point, 50 ms apart, sent to the list itself. The list's own touch
        // handling sees a tap, which a performClick would skip.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Override
    protected void after() {
        site.stop();
    }
}
