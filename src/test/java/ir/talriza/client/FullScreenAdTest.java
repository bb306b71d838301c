package ir.talriza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Runs an interstitial and a video ad through their whole life, with the test speaking for both
 * the master's page and the ad's page. Each step is a call into the SDK followed by idle, after
 * which the test checks the JavaScript sent to a page, the AdadActivity started, and the
 * listener's events in order.
 */
public class FullScreenAdTest extends AdSdk {

    private Master master;

    /**
     * The master's page is marked ready and the looper run before any test asks for an ad.
     */
    @Before
    public void setUp() {
        Adad.initialize(activity);
        master = master();
        page(master).ready();
        idle();
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        Adad.prepareInterstitialAd(events);
        idle();
        // The prepared interstitial is the only slave, at index 0; it reports loaded before
        // showInterstitialAd, which only asks the master's page to show it.
        Interstitial interstitial = (Interstitial) Master.getAllSlaves().get(0);
        page(interstitial).command("{\"name\":\"loaded\"}");
        Adad.showInterstitialAd(activity);
        idle();
        assertEquals("Master.showInterstitial()", lastJs(master));

        page(master).command("{\"name\":\"launchInterstitial\"}");
        idle();
        // launchInterstitial starts AdadActivity with the interstitial as the first child of its
        // content.
        ActivityController<AdadActivity> window = startedAdActivity();
        assertEquals(interstitial, ((ViewGroup) window.get().findViewById(android.R.id.content)).getChildAt(0));
        // back asks the master's page, which closes the window
        window.get().onBackPressed();
        idle();
        assertEquals("Master.hostWindowRequestedClose('back', '" + interstitial.getAdViewId() + "')", lastJs(master));
        page(master).command("{\"name\":\"close\",\"id\":" + interstitial.getAdViewId() + "}");
        idle();
        assertTrue(window.get().isFinishing());
        // The window is destroyed before the events are read, and the expected list ends with
        // "closed".
        window.destroy();
        assertEquals(Arrays.asList("loaded", "displayed", "closed"), events.list);
    }

    @Test
    public void videoLoadsPlaysAndFinishes() throws Exception {
        Adad.prepareVideoAd(events);
        idle();
        assertEquals("Master.prepareVideo()", lastJs(master));
        page(master).command("{\"name\":\"loaded\"}");
        Adad.showVideoAd(activity);
        idle();
        assertEquals("Master.startVideoPlayback()", lastJs(master));

        String params = "{\"qw4\":\"qe1\",\"ad\":{\"title\":\"Watch\",\"seconds\":5}}";
        // startRich passes its params as a JSON string; it starts the ad window and a Rich slave
        // whose parent activity is that window.
        page(master).command(new JSONObject().put("name", "startRich").put("params", params).toString());
        idle();
        ActivityController<AdadActivity> window = startedAdActivity();
        Rich rich = (Rich) Master.getAllSlaves().get(0);
        assertEquals(window.get(), rich.getParentActivity());
        page(rich).ready();
        idle();
        assertEquals("VideoAd.playbackStarted()", lastJs(rich));

        page(rich).command("{\"name\":\"videoFinished\"}");
        page(rich).command("{\"name\":\"close\"}");
        idle();
        assertTrue(window.get().isFinishing());
        // Closing the Rich finishes the window; no "videoSkipped" is expected, since the page
        // reported the video finished.
        assertEquals(Arrays.asList("loaded", "videoOpened", "videoFinished"), events.list);
    }
}
