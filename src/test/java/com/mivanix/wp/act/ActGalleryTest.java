/*
 * Tests that tapping a post image, shown by a FragmentCreator fragment in a bare host activity,
 * starts the gallery with the post's full image list. The gallery must page every image in
 * zoomable views, and do so again after the activity is recreated.
 */
package com.mivanix.wp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.mivanix.wp.CustomeViews.view.TouchView.HamiTouchImageView;
import com.mivanix.wp.R;
import com.mivanix.wp.SiteTest;
import com.mivanix.wp.adp.FragmentCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActGalleryTest extends SiteTest {

    @Test
    public void aPostImageTapOpensTheGalleryOfAllItsImages() {
        // Two image URLs on the local server; the fragment shows the second but is given both.
        ArrayList<String> images = new ArrayList<>(Arrays.asList(site.baseUrl() + "/a.png", site.baseUrl() + "/b.png"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentCreator.newInstance(android.R.color.white, images.get(1), images, "Trip"))
                .commitNow();
        // Robolectric records the started intent instead of running it, so the gallery is then
        // built from that intent.
        host.findViewById(R.id.iv_icon).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ActGallery.class.getName(), opened.getComponent().getClassName());

        ActGallery gallery = Robolectric.buildActivity(ActGallery.class, opened).setup().get();
        ViewPager pager = gallery.findViewById(R.id.gallery_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0).findViewById(R.id.imageView_zoomable) instanceof HamiTouchImageView);
        // recreate destroys the activity and builds it again from its saved state, and the pager
        // must still hold both images.
        ViewPager restored = Robolectric.buildActivity(ActGallery.class, opened).setup().recreate().get().findViewById(R.id.gallery_pager);
        assertEquals(2, restored.getAdapter().getCount());
    }
}
