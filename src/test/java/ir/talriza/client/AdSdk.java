/*
 * Base class for the ad SDK tests. Before each test it starts an AdServer, clears the SDK's static
 * singletons through reflection, points the new controller at that server and builds a plain
 * Activity; after each test it stops the server. Subclasses drive the SDK through its JavaScript
 * bridge objects, pump the main looper with idle or awaitRequests, and compare the strings
 * recorded by events.
 */
package ir.talriza.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/**
 * Base of the SDK's tests: a fresh SDK pointed at the test's own ad server, an activity, a
 * listener that writes down its events, and the page's side of the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdSdk {

    AdServer server;
    Activity activity;
    final Events events = new Events();

    @Before
    public void startSdk() throws Exception {
        server = new AdServer(0);
        reset(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Order matters: AdadController.instance is nulled before getInstance is called, so serverUrl
     * lands on a fresh controller rather than one left by an earlier test; the other fields put
     * Master and CommandDispatcher back at their starting values.
     */
    private static void reset(AdServer server) {
        ReflectionHelpers.setStaticField(AdadController.class, "instance", null);
        ReflectionHelpers.setStaticField(Master.class, "instance", null);
        ReflectionHelpers.setStaticField(Master.class, "allowClient", true);
        ReflectionHelpers.setStaticField(Master.class, "interstitial", null);
        ReflectionHelpers.setStaticField(CommandDispatcher.class, "videoListener", null);
        ClientStateManager.getInstance().setBannersActive(true);
        AdadController.getInstance().serverUrl = server.getUrl();
    }

    /**
     * Reads Master's static instance, which stays null until the SDK creates one.
     */
    static Master master() {
        return ReflectionHelpers.getStaticField(Master.class, "instance");
    }

    /**
     * The object the SDK registered as "AdadBridge" on the view; calling its ready, message and
     * command methods plays the page's part.
     */
    static AdView.Bridge page(AdView view) {
        return (AdView.Bridge) shadowOf(view).getJavascriptInterface("AdadBridge");
    }

    /**
     * The ad window the SDK started, opened
     */
    ActivityController<AdadActivity> startedAdActivity() {
        // Checks that the next started intent targets AdadActivity before building that activity
        // from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdadActivity.class, intent).setup();
    }

    static String lastJs(AdView view) {
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the requests to the ad server, then runs what they posted
     */
    static void awaitRequests() throws Exception {
        // The first idle lets the main looper hand requests off; the empty task, waited on through
        // its future, covers earlier requests when the requests executor runs tasks one by one in
        // order; the last idle runs the callbacks those requests posted back.
        idle();
        AdadController.getInstance().requests.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        idle();
    }

    /**
     * A listener that writes down each event
     */
    static final class Events implements InterstitialAdListener, VideoAdListener {
        /**
         * Event names in arrival order; onMessageReceive adds the message's text field, or an
         * empty string when it has none.
         */
        final List<String> list = new ArrayList<String>();

        public void onAdLoaded() { list.add("loaded"); }
        public void onAdFailedToLoad() { list.add("failed"); }
        public void onRemoveAdsRequested() { list.add("removeAds"); }
        public void onMessageReceive(org.json.JSONObject message) { list.add("message " + message.optString("text")); }
        public void onInterstitialAdDisplayed() { list.add("displayed"); }
        public void onInterstitialClosed() { list.add("closed"); }
        public void onVideoAdOpened() { list.add("videoOpened"); }
        public void onVideoAdFinishedPlaying() { list.add("videoFinished"); }
        public void onVideoAdInvalidated() { list.add("videoInvalidated"); }
        public void onVideoSkipped() { list.add("videoSkipped"); }
    }
}
