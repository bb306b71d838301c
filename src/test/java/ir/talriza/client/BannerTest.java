package ir.talriza.client;

import static ir.talriza.client.AdSdk.idle;
import static ir.talriza.client.AdSdk.lastJs;
import static ir.talriza.client.AdSdk.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private AdServer server;
    private Banner banner;
    private final AdSdk.Events events = new AdSdk.Events();

    @Before
    public void setUp() throws Exception {
        server = new AdServer(0);
        AdSdk.reset(server);
        banner = new Banner(Robolectric.buildActivity(Activity.class).setup().get());
        banner.setAdListener(events);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerLoadsTheServersAdAndHearsItsPage() throws Exception {
        server.addAd("banner", "Read more", "https://example.org/", 0);
        Master master = AdSdk.master();
        assertEquals(server.getUrl() + "client?role=banner&id=" + banner.getAdViewId(), shadowOf(banner).getLastLoadedUrl());

        page(banner).message("{\"58x\":\"ad?type=banner\"}");
        AdSdk.awaitRequests();
        // the answer waits for the master's page to state ready
        assertNull(lastJs(master));
        page(master).ready();
        idle();
        String reply = lastJs(master);
        assertTrue(reply, reply.startsWith("Master.respondToSlaveRequest('{") && reply.contains("Read more"));

        page(master).command(new JSONObject().put("name", "order")
                .put("slaves", "{\"slaves\":[" + banner.getAdViewId() + "]}").put("order", "{\"title\":\"Read more\"}").toString());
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
        page(banner).message("{\"58x\":\"ad?type=banner\"}");
        AdSdk.awaitRequests();
        assertEquals(Arrays.asList("failed"), events.list);

        server.stop();
        page(banner).message("{\"58x\":\"ad?type=banner\"}");
        AdSdk.awaitRequests();
        assertEquals(Arrays.asList("failed", "failed"), events.list);
    }
}
