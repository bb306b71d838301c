package ir.talriza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/**
 * Tests a Banner against the test's ad server: the page it loads, how its ad request is answered
 * through the master's page, how the master's orders reach it, which events reach the listener,
 * and which URLs stay inside its WebView.
 */
public class BannerTest extends AdSdk {

    private Banner banner;

    @Before
    public void setUp() {
        banner = new Banner(activity);
        banner.setAdListener(events);
    }

    @Test
    public void bannerLoadsTheServersAdAndHearsItsPage() throws Exception {
        server.addAd("banner", "Read more", "https://example.org/", 0);
        Master master = master();
        // The banner loads the server's client page with role=banner and its own view id.
        assertEquals(server.getUrl() + "client?role=banner&id=" + banner.getAdViewId(), shadowOf(banner).getLastLoadedUrl());

        page(banner).message("{\"58x\":\"ad?type=banner\"}");
        awaitRequests();
        // the answer waits for the master's page to state ready
        assertNull(lastJs(master));
        page(master).ready();
        idle();
        // The reply is evaluated in the master's page as Master.respondToSlaveRequest with the
        // ad's JSON, which carries the title added above.
        String reply = lastJs(master);
        assertTrue(reply, reply.startsWith("Master.respondToSlaveRequest('{") && reply.contains("Read more"));

        // an id of a slave that is gone is passed over
        page(master).command(new JSONObject().put("name", "order")
                .put("slaves", "{\"slaves\":[-1," + banner.getAdViewId() + "]}").put("order", "{\"title\":\"Read more\"}").toString());
        // The order reaches the banner through Slave.takeOrder only once the banner's page states
        // ready, with its JSON escaped inside the quoted string.
        page(banner).ready();
        idle();
        assertEquals("Slave.takeOrder('{\\\"title\\\":\\\"Read more\\\"}')", lastJs(banner));

        page(banner).command("{\"name\":\"loaded\"}");
        page(banner).message("{\"text\":\"hello\"}");
        idle();
        assertEquals(Arrays.asList("loaded", "message hello"), events.list);
    }

    @Test
    public void bannerFailsWhenTheServerHasNoAdOrIsDown() throws Exception {
        // With no ad added the request ends in one "failed"; once the server stops, a second
        // request also ends in "failed".
        page(banner).message("{\"58x\":\"ad?type=banner\"}");
        awaitRequests();
        assertEquals(Arrays.asList("failed"), events.list);

        server.stop();
        page(banner).message("{\"58x\":\"ad?type=banner\"}");
        awaitRequests();
        assertEquals(Arrays.asList("failed", "failed"), events.list);
    }

    @Test
    public void onlyTheAdServersPagesLoadInTheBanner() {
        // shouldOverrideUrlLoading returns false for the server's own page, so it loads in the
        // banner, and true for other URLs, which go out as an ACTION_VIEW intent carrying the same
        // URL.
        WebViewClient client = shadowOf(banner).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(banner, server.getUrl() + "client?role=banner&id=1"));
        assertTrue(client.shouldOverrideUrlLoading(banner, "https://example.org/"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/", browser.getDataString());
    }
}
