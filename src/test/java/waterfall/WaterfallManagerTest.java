/*
 * Exercises WaterfallManager's request, show, banner-destroy and native-click paths against
 * WaterfallServer and against ad network classes. WaterfallServer is a local server that hands out
 * waterfalls per zone and records waterfall requests and tracker reports. The ad network classes
 * use static failing sets to decide which ad unit or zone fails to fill. A request takes the
 * zone's waterfall, from CacheStorage when a copy is held, and tries its networks in order until
 * one fills, answering requestCallback with one response or error. A show uses the ad loaded for
 * the zoneLocalId and reports to showListener. Every callback appends a line to events.
 */
package waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.CacheStorage;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.TapsellPlusManager;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.TapsellPlusNativeAdModel;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import z3.WaterfallServer;

@RunWith(RobolectricTestRunner.class)
public class WaterfallManagerTest {
    private WaterfallServer server;
    private Activity activity;
    private final WaterfallManager waterfall = new WaterfallManager();
    /**
     * Synchronized because callbacks may arrive on threads other than the test's while the test
     * reads the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = new WaterfallServer(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TapsellPlusManager.getInstance().initialize(activity, "app-key", server.getUrl());
        // These failing sets are static, so each test clears what an earlier one added.
        MobileAds.failingAdUnits.clear();
        AdColony.failingZones.clear();
        AppLovinSdk.failingZones.clear();
    }

    @After
    public void tearDown() {
        // debugEnabled is static too, and one test turns it on, so it is switched off after every
        // test.
        Logger.debugEnabled = false;
        server.stop();
    }

    /**
     * Up to 500 rounds of running the main looper's queue and sleeping 10 ms, about 5 seconds. The
     * final idle runs whatever was posted during the last sleep before the condition is asserted.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private final AdRequestCallback requestCallback = new AdRequestCallback() {
        @Override
        public void response(TapsellPlusAdModel adModel) {
            events.add("response " + adModel.getZoneLocalId());
        }

        @Override
        public void error(String message) {
            events.add("error " + message);
        }
    };

    private final AdShowListener showListener = new AdShowListener() {
        @Override
        public void onOpened(TapsellPlusAdModel adModel) {
            events.add("opened " + adModel.getZoneLocalId());
        }

        @Override
        public void onOpened(TapsellPlusNativeAdModel adModel) {
            // A native ad is recorded by the text of the holder's first child, a TextView, such as
            // Ad of admob-i, rather than by zone id.
            events.add("native " + ((TextView) adModel.getNativeAd().getAdHolder().getChildAt(0)).getText());
        }

        @Override
        public void onClosed(TapsellPlusAdModel adModel) {
            events.add("closed " + adModel.getZoneLocalId());
        }

        @Override
        public void onRewarded(TapsellPlusAdModel adModel) {
            events.add("rewarded " + adModel.getZoneLocalId());
        }

        @Override
        public void onError(TapsellPlusErrorModel errorModel) {
            events.add("show error " + errorModel.getErrorMessage());
        }
    };

    /**
     * Waits for any event at all, so it only marks this request's answer when events is empty
     * beforehand.
     */
    private void request(String zoneId, String zoneLocalId, AdTypeEnum adType) throws InterruptedException {
        waterfall.request(activity, new AdRequestParameters(zoneId, zoneLocalId, adType, requestCallback));
        await(() -> !events.isEmpty());
    }

    @Test
    public void failedZoneFallsBackToTheNextAndTrackersAreReported() throws Exception {
        server.putWaterfall("zone-a", AdNetworkEnum.AD_MOB, "admob-a", AdNetworkEnum.APPLOVIN, "applovin-a");
        // admob-a fails, so the single response must come from applovin-a, the second network in
        // the waterfall.
        MobileAds.failingAdUnits.add("admob-a");

        request("zone-a", "local-a", AdTypeEnum.INTERSTITIAL);
        // Tracker reports arrive apart from the callback, so they are awaited on their own.
        await(() -> !server.trackerReports.isEmpty());

        assertEquals("[response local-a]", events.toString());
        String report = server.trackerReports.get(0);
        // The request report names each network's failure, here AD_MOB's no fill for admob-a.
        assertTrue(report, report.startsWith("request: ") && report.contains("No fill for admob-a"));
        assertTrue(server.waterfallRequests.get(0).startsWith("zone-a: "));
    }

    @Test
    public void allZonesFailingIsAnErrorWithEachNetworksErrorInDebug() throws Exception {
        server.putWaterfall("zone-b", AdNetworkEnum.AD_MOB, "admob-b", AdNetworkEnum.AD_COLONY, "colony-b");
        MobileAds.failingAdUnits.add("admob-b");
        AdColony.failingZones.add("colony-b");

        // The first request runs with debug off. Its event is cleared, and only the second
        // request, made with debug on, is checked.
        request("zone-b", "local-b", AdTypeEnum.REWARDED_VIDEO);
        Logger.debugEnabled = true;
        events.clear();
        request("zone-b", "local-b", AdTypeEnum.REWARDED_VIDEO);

        // In debug mode the error also carries a JSON object of each network's error, keyed by
        // network name.
        assertTrue(events.toString(), events.get(0).startsWith("error All Ad Networks Returned Error! - {")
                && events.get(0).contains("\"AD_MOB\":\"No fill for admob-b\""));
    }

    @Test
    public void serverErrorWithoutCacheIsAnError() throws Exception {
        request("zone-unknown", "local-e", AdTypeEnum.INTERSTITIAL);

        // The server has no waterfall for zone-unknown and nothing is cached, so the fetch error
        // itself becomes the request's error.
        assertEquals("[error No Waterfall in Cache and Waterfall API has Error: Zone Not Found]", events.toString());
    }

    @Test
    public void cachedWaterfallIsUsedAndRefreshed() throws Exception {
        // The cached waterfall holds only applovin-c. The server has no waterfall for zone-c, so
        // the response can only come from the cache.
        CacheStorage.getInstance().putString("zone-c",
                "{\"requestId\":\"r-c\",\"waterfall\":[{\"zoneId\":\"applovin-c\",\"name\":\"APPLOVIN\"}]}");

        request("zone-c", "local-c", AdTypeEnum.INTERSTITIAL);
        // The server is still asked for zone-c after the cached copy has been used; that request
        // is the refresh.
        await(() -> !server.waterfallRequests.isEmpty());

        assertEquals("[response local-c]", events.toString());
    }

    @Test
    public void requestWhileLoadingIsDroppedAndAReadyAdAnswersAtOnce() throws Exception {
        CacheStorage.getInstance().putString("zone-d",
                "{\"requestId\":\"r-d\",\"waterfall\":[{\"zoneId\":\"admob-d\",\"name\":\"AD_MOB\"}]}");
        AdRequestParameters params = new AdRequestParameters("zone-d", "local-d", AdTypeEnum.INTERSTITIAL, requestCallback);

        // The second call comes while the first is still loading and is expected to give no answer
        // of its own.
        waterfall.request(activity, params);
        waterfall.request(activity, params);
        await(() -> !events.isEmpty());
        // admob-d now fails, so a response to the third call can only come from the ad the first
        // call loaded.
        MobileAds.failingAdUnits.add("admob-d");
        waterfall.request(activity, params);
        await(() -> events.size() == 2);

        assertEquals("[response local-d, response local-d]", events.toString());
    }

    @Test
    public void readyInterstitialOpensAndCloses() throws Exception {
        server.putWaterfall("zone-f", AdNetworkEnum.AD_MOB, "admob-f");
        request("zone-f", "local-f", AdTypeEnum.INTERSTITIAL);

        waterfall.show(activity, new ShowParameter("local-f", AdTypeEnum.INTERSTITIAL, null, showListener));
        await(() -> events.size() == 2);
        ((InterstitialAd) MobileAds.shown.get(MobileAds.shown.size() - 1)).dismiss();
        // Also waits for a tracker report beginning with "show: ".
        await(() -> events.size() == 3 && server.trackerReports.stream().anyMatch(r -> r.startsWith("show: ")));

        assertEquals("[response local-f, opened local-f, closed local-f]", events.toString());
    }

    @Test
    public void rewardedVideoRewardsAsItCloses() throws Exception {
        server.putWaterfall("zone-g", AdNetworkEnum.AD_COLONY, "colony-g");
        request("zone-g", "local-g", AdTypeEnum.REWARDED_VIDEO);

        waterfall.show(activity, new ShowParameter("local-g", AdTypeEnum.REWARDED_VIDEO, null, showListener));
        await(() -> events.size() == 2);
        ((AdColonyInterstitial) AdColony.shown.get(AdColony.shown.size() - 1)).close();
        await(() -> events.size() == 4);

        assertEquals("[response local-g, opened local-g, rewarded local-g, closed local-g]", events.toString());
        events.clear();
        request("zone-g", "local-g", AdTypeEnum.REWARDED_VIDEO);
        waterfall.show(activity, new ShowParameter("local-g", AdTypeEnum.REWARDED_VIDEO, null, showListener));
        await(() -> events.size() == 2);
        ((AdColonyInterstitial) AdColony.shown.get(AdColony.shown.size() - 1)).close(false);
        await(() -> events.size() == 3);

        assertEquals("[response local-g, opened local-g, closed local-g]", events.toString());
    }

    @Test
    public void bannerAndRewardedVideoFallBackToAppLovinAndNativeNoFillIsAnError() throws Exception {
        server.putWaterfall("zone-j", AdNetworkEnum.AD_MOB, "admob-j", AdNetworkEnum.APPLOVIN, "applovin-j");
        server.putWaterfall("zone-k", AdNetworkEnum.AD_MOB, "admob-k", AdNetworkEnum.APPLOVIN, "applovin-k");
        server.putWaterfall("zone-l", AdNetworkEnum.AD_MOB, "admob-l");
        // Every admob unit fails. zone-j and zone-k can fall back to AppLovin, but zone-l has no
        // second network.
        MobileAds.failingAdUnits.addAll(List.of("admob-j", "admob-k", "admob-l"));

        waterfall.request(activity, new StandardBannerAdRequestParameters("zone-j", "local-j",
                TapsellPlusBannerType.BANNER_320x50, requestCallback));
        await(() -> !events.isEmpty());
        waterfall.request(activity, new AdRequestParameters("zone-k", "local-k", AdTypeEnum.REWARDED_VIDEO, requestCallback));
        await(() -> events.size() == 2);
        waterfall.request(activity, new AdRequestParameters("zone-l", "local-l", AdTypeEnum.NATIVE, requestCallback));
        await(() -> events.size() == 3);

        // With debug off, the error is the bare message without the per-network detail.
        assertEquals("[response local-j, response local-k, error All Ad Networks Returned Error!]", events.toString());
    }

    @Test
    public void bannerShowsInItsContainerAndIsDestroyed() throws Exception {
        server.putWaterfall("zone-h", AdNetworkEnum.AD_MOB, "admob-h");
        waterfall.request(activity, new StandardBannerAdRequestParameters("zone-h", "local-h",
                TapsellPlusBannerType.BANNER_320x50, requestCallback));
        await(() -> !events.isEmpty());
        ViewGroup container = new FrameLayout(activity);

        // A STANDARD_BANNER show places the AdView into the given container as its first child.
        waterfall.show(activity, new ShowParameter("local-h", AdTypeEnum.STANDARD_BANNER, container, showListener));
        await(() -> events.size() == 2);
        AdView banner = (AdView) container.getChildAt(0);
        waterfall.destroyStandardBanner("local-h", container);

        assertEquals("[response local-h, opened local-h]", events.toString());
        // destroyStandardBanner reaches the AdView shown in that container and destroys it.
        assertTrue(banner.isDestroyed());
    }

    @Test
    public void nativeAdFillsTheHolderAndTakesItsClick() throws Exception {
        server.putWaterfall("zone-i", AdNetworkEnum.AD_MOB, "admob-i");
        request("zone-i", "local-i", AdTypeEnum.NATIVE);

        // The FrameLayout is the holder the native ad's views are placed in.
        waterfall.show(activity, new ShowParameter("local-i", AdTypeEnum.NATIVE, new FrameLayout(activity), showListener));
        await(() -> events.size() == 2);
        // The click goes to the ad loaded for local-i; MobileAds.clicked records it and is checked
        // by headline.
        waterfall.onNativeBannerClicked(activity, "local-i");

        assertEquals("[response local-i, native Ad of admob-i]", events.toString());
        assertEquals("Ad of admob-i", MobileAds.clicked.get(MobileAds.clicked.size() - 1).getHeadline());
    }

    @Test
    public void showWithoutReadyAdIsAnError() throws Exception {
        // Nothing was requested for local-none, so show fails through onError with the
        // all-networks message.
        waterfall.show(activity, new ShowParameter("local-none", AdTypeEnum.INTERSTITIAL, null, showListener));
        await(() -> !events.isEmpty());

        assertEquals("[show error All Ad Networks Returned Error!]", events.toString());
    }
}
