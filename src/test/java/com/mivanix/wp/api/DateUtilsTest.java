package com.mivanix.wp.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mivanix.wp.R;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void timeAgoNamesTheUnitFromTheAppStrings() {
        Context context = RuntimeEnvironment.getApplication();
        long day = 24L * 3600 * 1000;
        assertEquals("3 " + context.getString(R.string.day_ago),
                DateUtils.getTimeAgo(new Date(System.currentTimeMillis() - 3 * day), context));
        assertEquals("2 " + context.getString(R.string.week_ago),
                DateUtils.getTimeAgo(new Date(System.currentTimeMillis() - 15 * day), context));
    }

    @Test
    public void slashedDateIsPersianCalendar() {
        // 2021-03-21 is 1400/01/01 in the Persian calendar
        assertEquals("1400/01/01", DateUtils.formatDateSlashed(new Date(121, 2, 21, 12, 0)));
    }
}
