/*
 * Checks that TapsellPlusManager loads and shows ads through each network's adapter and reports
 * the outcomes to the request and show listeners. Every request and show goes through the request
 * and show helpers, which idle the main looper so posted callbacks have landed. Both listeners
 * write into one events list, so each test checks the whole order of responses, shows, closes and
 * errors as a single string.
 */
package ir.tapsell.plus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColony;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.TapsellPlusBannerType;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapsellPlusManagerTest {
    /**
     * The manager comes from getInstance, so its platform setting is restored in tearDown rather
     * than rebuilt for each test.
     */
    private final TapsellPlusManager manager = TapsellPlusManager.getInstance();
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.initialize(activity, "app-key", "http://localhost/");
        // The static sets of ids that the network classes fail on are emptied here so a failure
        // planted by one test does not reach the next.
        MobileAds.failingAdUnits.clear();
        AdColony.failingZones.clear();
    }

    @After
    public void tearDown() {
        // Puts back the Android platform that unityNativeAdIsAnsweredAsANativeResponse switches to
        // Unity.
        manager.setSdkPlatform(SdkPlatform.Android);
    }

    /**
     * Records each request outcome as "error" plus the message, or "response" or "native response"
     * plus the local zone id.
     */
    private final h3.RequestAdListener requestListener = new h3.RequestAdListener() {
        @Override
        public void onError(h3.AdNetworkError error) {
            events.add("error " + error.getErrorMessage());
        }

        @Override
        public void onResponse(AdNetworkEnum network, String requestId, String zoneLocalId) {
            events.add("response " + zoneLocalId);
        }

        @Override
        public void onNativeResponse(AdNetworkEnum network, String requestId, String zoneLocalId) {
            events.add("native response " + zoneLocalId);
        }
    };

    /**
     * Records show outcomes; onShown and onNativeAdShown both write "shown" plus the network zone
     * id, so the text does not tell them apart.
     */
    private final h3.ShowAdListener showListener = new h3.ShowAdListener() {
        @Override
        public void onError(h3.AdNetworkError error) {
            events.add("show error " + error.getErrorMessage());
        }

        @Override
        public void onClosed(h3.GeneralAdModel adModel) {
            events.add("closed");
        }

        @Override
        public void onOpened(h3.GeneralAdModel adModel) {
            events.add("opened");
        }

        @Override
        public void onShown(h3.GeneralAdModel adModel) {
            events.add("shown " + adModel.getAdNetworkZoneId());
        }

        @Override
        public void onRewarded(h3.GeneralAdModel adModel) {
            events.add("rewarded");
        }

        @Override
        public void onNativeAdShown(h3.GeneralAdModel adModel) {
            events.add("shown " + adModel.getAdNetworkZoneId());
        }
    };

    private void request(AdNetworkEnum network, String zoneId, AdTypeEnum adType) {
        // Standard banners need the banner-specific parameters with a size, every other type uses
        // plain AdRequestParameters; the same id serves as the network's zone and as the local id
        // reported back.
        AdRequestParameters params = adType == AdTypeEnum.STANDARD_BANNER
                ? new StandardBannerAdRequestParameters("plus-zone", zoneId, TapsellPlusBannerType.BANNER_320x50, null)
                : new AdRequestParameters("plus-zone", zoneId, adType, null);
        manager.requestAd(activity.getApplication(), activity, params, new ZoneModel(zoneId, network), requestListener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(AdNetworkEnum network, String zoneLocalId, String zoneId, AdTypeEnum adType) {
        // zoneLocalId picks which loaded response to show and zoneId names the network's zone; the
        // two can differ, as in the failure test.
        ShowParameter params = new ShowParameter(zoneLocalId, adType, new FrameLayout(activity), null);
        manager.showAd(activity.getApplication(), network, activity, params, zoneId, adType, showListener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyAdapterLoadsThroughItsNetworkAndShows() {
        // Each row pairs a network with an ad type; zoneId joins their string forms with a hyphen,
        // so every pair loads and shows its own zone.
        Object[][] adapters = {
                {AdNetworkEnum.AD_MOB, AdTypeEnum.INTERSTITIAL}, {AdNetworkEnum.AD_MOB, AdTypeEnum.REWARDED_VIDEO},
                {AdNetworkEnum.AD_MOB, AdTypeEnum.STANDARD_BANNER}, {AdNetworkEnum.AD_MOB, AdTypeEnum.NATIVE},
                {AdNetworkEnum.AD_COLONY, AdTypeEnum.INTERSTITIAL}, {AdNetworkEnum.AD_COLONY, AdTypeEnum.REWARDED_VIDEO},
                {AdNetworkEnum.AD_COLONY, AdTypeEnum.STANDARD_BANNER}, {AdNetworkEnum.APPLOVIN, AdTypeEnum.STANDARD_BANNER}};
        for (Object[] adapter : adapters) {
            AdNetworkEnum network = (AdNetworkEnum) adapter[0];
            AdTypeEnum adType = (AdTypeEnum) adapter[1];
            String zoneId = network + "-" + adType;
            // Cleared per pair so each round expects exactly one response followed by one shown.
            events.clear();

            request(network, zoneId, adType);
            show(network, zoneId, zoneId, adType);

            assertEquals("[response " + zoneId + ", shown " + zoneId + "]", events.toString());
        }
    }

    @Test
    public void appLovinInterstitialAndRewardedVideoShowAndClose() {
        request(AdNetworkEnum.APPLOVIN, "applovin-i", AdTypeEnum.INTERSTITIAL);
        show(AdNetworkEnum.APPLOVIN, "applovin-i", "applovin-i", AdTypeEnum.INTERSTITIAL);
        ((AppLovinInterstitialAdDialog) AppLovinSdk.shown.get(AppLovinSdk.shown.size() - 1)).dismiss();
        request(AdNetworkEnum.APPLOVIN, "applovin-v", AdTypeEnum.REWARDED_VIDEO);
        show(AdNetworkEnum.APPLOVIN, "applovin-v", "applovin-v", AdTypeEnum.REWARDED_VIDEO);
        ((AppLovinIncentivizedInterstitial) AppLovinSdk.shown.get(AppLovinSdk.shown.size() - 1)).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[response applovin-i, shown applovin-i, closed, "
                + "response applovin-v, shown applovin-v, rewarded, closed]", events.toString());
    }

    @Test
    public void failuresAreReportedAsTheNetworksError() {
        // Three cases in one sequence: a planted failing ad unit gives the network's no-fill
        // message, a native request to APPLOVIN is refused with its own error, and showing the
        // response loaded as colony-ok through AD_MOB fails because that response came from
        // another network.
        MobileAds.failingAdUnits.add("admob-fail");
        request(AdNetworkEnum.AD_MOB, "admob-fail", AdTypeEnum.INTERSTITIAL);
        request(AdNetworkEnum.APPLOVIN, "applovin-native", AdTypeEnum.NATIVE);
        request(AdNetworkEnum.AD_COLONY, "colony-ok", AdTypeEnum.INTERSTITIAL);
        show(AdNetworkEnum.AD_MOB, "colony-ok", "admob-fail", AdTypeEnum.INTERSTITIAL);

        assertEquals("[error No fill for admob-fail, error APPLOVIN Has No NATIVE Ads!, response colony-ok, "
                + "show error The Ad Response Is Not Instance of AD_MOB]", events.toString());
    }

    @Test
    public void unityNativeAdIsAnsweredAsANativeResponse() {
        // On the Unity platform a native request is answered through onNativeResponse rather than
        // onResponse.
        manager.setSdkPlatform(SdkPlatform.Unity);

        request(AdNetworkEnum.AD_MOB, "admob-unity", AdTypeEnum.NATIVE);

        assertEquals("[native response admob-unity]", events.toString());
    }
}
