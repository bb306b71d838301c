/*
 * Tests the ad views against Tapsell's failingZones set, which makes a zone return no ad, and its
 * shown list, which records each ad displayed. The stored settings map an ad slot number to its
 * zone id, so a view built for a slot loads that slot's zone. Both collections are cleared before
 * each test so that counts start at zero.
 */
package com.mivanix.wp.Tapsell.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mivanix.wp.R;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.bannerads.TapsellBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class TapsellViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 2 maps to the zone post-banner and slot 3 to native-zone, and both are enabled so
        // their views request ads.
        PrefManager.putString(activity, PrefManager.KEY_SETTINGS, "{\"ads\":{"
                + "\"2\":{\"enable\":true,\"zone_id\":\"post-banner\"},"
                + "\"3\":{\"enable\":true,\"zone_id\":\"native-zone\",\"interval\":3}}}");
        Tapsell.failingZones.clear();
        Tapsell.shown.clear();
    }

    @Test
    public void bannerLoadsTheZoneOfItsSlot() {
        // Built for slot 2, the layout looks up zone post-banner and fills its banner view at
        // once; the first child's text names that zone, and one ad is recorded as shown.
        TapsellBannerLayout layout = new TapsellBannerLayout(activity, 2, TapsellBannerType.BANNER_320x50);

        TapsellBannerView banner = layout.findViewById(R.id.banner);
        assertTrue(((TextView) banner.getChildAt(0)).getText().toString().startsWith("post-banner-ad"));
        assertEquals(1, Tapsell.shown.size());
    }

    @Test
    public void nativeBannerBindsItsAdAndStaysEmptyWithoutOne() {
        // The same slot loads twice: first while its zone serves ads, then after the zone is
        // marked failing, when the second view's title must stay empty.
        TapsellADBannerNative filled = new TapsellADBannerNative(activity, 3);
        filled.loadAd();
        Tapsell.failingZones.add("native-zone");
        TapsellADBannerNative empty = new TapsellADBannerNative(activity, 3);
        empty.loadAd();

        TextView title = filled.findViewById(R.id.tapsell_nativead_title);
        assertTrue(title.getText().toString().startsWith("native-zone-ad"));
        assertEquals("", ((TextView) empty.findViewById(R.id.tapsell_nativead_title)).getText().toString());
    }

    @Test
    public void videoIsShownAsSoonAsItsAdArrives() {
        // Each video view requests its zone when it is constructed; only the zone that returns an
        // ad is shown, so one entry is recorded, beginning with the zone and then its ad.
        new TapsellADVideoImmediately(activity, "video-zone");
        Tapsell.failingZones.add("empty-zone");
        new TapsellADVideoImmediately(activity, "empty-zone");

        assertEquals(1, Tapsell.shown.size());
        assertTrue(Tapsell.shown.get(0).startsWith("video-zone/video-zone-ad"));
    }
}
