package ir.talriza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.ads.AdHandle;

/**
 * Checks the plug-in entry points built on the SDK and two page commands. The Unity and B4A
 * plug-ins each create the master when initialised and overlay a banner on the activity's content
 * at the gravity their arguments name; the B4A plug-in also forwards interstitial events to an
 * AdHandle. The last two tests have the master's page ask for the installed packages, then switch
 * banners off and release them.
 */
public class PluginsTest extends AdSdk {

    /**
     * The banner a plug-in laid over the activity's content
     */
    private Banner overlaidBanner(int gravity) {
        // The plug-in's FrameLayout is the content's last child and holds the banner as its first
        // child; the banner's gravity is checked before it is returned.
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout adLayout = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        Banner banner = (Banner) adLayout.getChildAt(0);
        assertEquals(gravity, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        return banner;
    }

    @Test
    public void unityPluginInitialisesAndForwardsBannerEvents() {
        AdadUnityPlugin.getInstance().initializeAdad(activity);
        assertNotNull(master());
        // The Unity plug-in takes the horizontal place first: "left", "top" gives LEFT | TOP.
        AdadUnityPlugin.getInstance().createBannerAds(activity, "left", "top", events);
        idle();
        Banner banner = overlaidBanner(Gravity.LEFT | Gravity.TOP);
        page(banner).command("{\"name\":\"loaded\"}");
        page(banner).command("{\"name\":\"removeAds\"}");
        idle();
        assertEquals(Arrays.asList("loaded", "removeAds"), events.list);
    }

    @Test
    public void b4aPluginInitialisesAndPlacesItsBanner() {
        AdadB4APlugin.initializeAdad(activity);
        assertNotNull(master());
        // The B4A plug-in takes the vertical place first: "top", "right" gives RIGHT | TOP.
        AdadB4APlugin.initializeBannerAd(activity, "top", "right");
        overlaidBanner(Gravity.RIGHT | Gravity.TOP);
    }

    @Test
    public void b4aPluginHandsTheInterstitialsEventsToItsHandle() {
        AdadB4APlugin.initializeAdad(activity);
        Master master = master();
        page(master).ready();
        AdadB4APlugin plugin = new AdadB4APlugin();
        // The handle collects the plug-in's own event names, each prefixed with "on", in place of
        // the Events listener.
        AdHandle handle = new AdHandle();
        plugin.prepareInterstitial(handle);
        idle();
        Interstitial interstitial = (Interstitial) Master.getAllSlaves().get(0);
        page(interstitial).command("{\"name\":\"loaded\"}");
        plugin.showInterstitial();
        page(master).command("{\"name\":\"launchInterstitial\"}");
        idle();
        ActivityController<AdadActivity> window = startedAdActivity();
        page(master).command("{\"name\":\"close\",\"id\":" + interstitial.getAdViewId() + "}");
        idle();
        assertTrue(window.get().isFinishing());
        window.destroy();
        assertEquals(Arrays.asList("onAdLoaded", "onInterstitialAdDisplayed", "onInterstitialClosed"), handle.events);
    }

    @Test
    public void pageAsksForTheInstalledPackages() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Registering a package with the shadow package manager makes it appear in the list sent
        // back to the master's page, escaped inside the JSON string.
        shadowOf(activity.getPackageManager()).installPackage(game);
        Adad.initialize(activity);
        Master master = master();
        page(master).ready();
        page(master).command("{\"name\":\"installedPackages\"}");
        idle();
        assertTrue(lastJs(master), lastJs(master).contains("\\\"com.example.game\\\""));
    }

    @Test
    public void bannersGoOffAndAreReleasedAtThePagesWord() {
        Banner banner = new Banner(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
        Master master = master();
        page(master).ready();
        // disableBannerAds only tells the master's page to update; the page's next message gets a
        // reply stating bannersActive false and listing the banner's id, and a further message
        // removes the banner from its parent and from Master's slaves.
        Adad.disableBannerAds();
        idle();
        assertEquals("Master.updateBannerStatus()", lastJs(master));
        page(master).message("{\"state\":1}");
        idle();
        assertTrue(lastJs(master), lastJs(master).contains("bannersActive\\\":false")
                && lastJs(master).contains("\\\"id\\\":" + banner.getAdViewId()));

        page(master).message("{\"59x\":1}");
        idle();
        assertEquals(null, banner.getParent());
        assertFalse(Master.getAllSlaves().contains(banner));
    }
}
