/*
 * Drives ActCategory's category list. cards returns the RecyclerView, card finds one card by its
 * title, and the test clicks down through the levels. A category with children shows them in the
 * same list, a leaf starts ActFilter with its id, and back returns to the level above.
 */
package com.mivanix.wp.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.SiteTest;
import com.mivanix.wp.act.ActFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActCategoryTest extends SiteTest {

    static RecyclerView cards(ActCategory act) {
        // Goes through SiteTest.layOut so the list has laid-out child views to search.
        return layOut(act.<RecyclerView>findViewById(R.id.rv_cat));
    }

    static View card(ActCategory act, String name) {
        RecyclerView rv = cards(act);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only rows that are currently laid out are searched; the click target is the row's
            // crd view, not its title.
            if (((TextView) rv.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(name)) {
                return rv.getChildAt(i).findViewById(R.id.crd);
            }
        }
        // Fails the test when no laid-out card has the title.
        throw new AssertionError("no card " + name);
    }

    @Test
    public void browsesDownToALeafThatOpensItsPostsAndBackUp() {
        ActCategory act = Robolectric.buildActivity(ActCategory.class).setup().get();
        assertEquals(2, cards(act).getAdapter().getItemCount());

        card(act, "Sport").performClick();
        assertEquals(1, cards(act).getAdapter().getItemCount());
        card(act, "Football").performClick();
        // Football has no children, so clicking it opens the filter screen instead of a new level,
        // with its category id "3" as the cat_id extra.
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(ActFilter.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("cat_id"));

        act.onBackPressed();
        assertEquals(2, cards(act).getAdapter().getItemCount());
    }
}
