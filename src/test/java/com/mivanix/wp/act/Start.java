package com.mivanix.wp.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.mivanix.wp.api.WpApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import prefs.PrefManager;
import site.SiteServer;

/**
 * Starts the program the way a device does, under Robolectric: the site stand-in on 127.0.0.1,
 * the base URL setting pointed at it, ActSplash with its sync, and the home screen it opens.
 */
public final class Start {

    private Start() {
    }

    /** Starts the site stand-in and points the app at it. */
    static SiteServer site() throws Exception {
        SiteServer site = SiteServer.start();
        // Stored so anything reading the base_url setting reaches this site.
        PrefManager.putString(app(), "base_url", site.baseUrl());
        // WpApplication copies the setting at its start, which ran before the test
        WpApplication.baseUrl = site.baseUrl();
        return site;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** No WiFi and no mobile network. */
    static void offline() {
        // Both network types are set to null, so a lookup of either finds no connection.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Runs the main thread until done holds: answers come from the request threads. */
    static void until(BooleanSupplier done) {
        // Gives up after 20 s with an AssertionError rather than hanging the test.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The sleep lets request threads post their answers before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Closes the screen and tells whether its slider (turning every 4 s) turned after that. */
    static boolean turnsOnceClosed(ActivityController<?> screen, ViewPager slider) {
        screen.pause().stop().destroy();
        int shown = slider.getCurrentItem();
        // 500 ms past one 4 s turn, with the looper run meanwhile, so a timer left running would
        // have moved the slider.
        long end = System.currentTimeMillis() + 4500;
        until(() -> System.currentTimeMillis() > end);
        return slider.getCurrentItem() != shown;
    }

    /** The activity started next by the given one, waiting for it. */
    static Intent next(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        // A one-slot array, since the lambda cannot assign a local. getNextStartedActivity hands
        // each intent out once, so the one it returned is kept here.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. T is unchecked: a caller expecting another type gets a
        // ClassCastException where it uses the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** ActSplash, the sync, then the home screen it opens. */
    public static Activity home() throws ClassNotFoundException {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // next waits through the sync until ActSplash starts the home screen, which is then
        // launched.
        return launch(next(splash));
    }
}
