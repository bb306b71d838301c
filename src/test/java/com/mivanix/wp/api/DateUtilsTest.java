/*
 * Checks the relative-time text from DateUtils, which puts a count before a unit string taken from
 * the app's resources, and its slashed Persian-calendar date.
 */
package com.mivanix.wp.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mivanix.wp.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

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
    public void aPostOfThisAfternoonIsHoursAgo() {
        Context context = RuntimeEnvironment.getApplication();
        long hour = 3600 * 1000L;
        // k is 1 when Central time is past noon and otherwise the current Central hour plus one,
        // so it lies between 1 and 13.
        int central = new GregorianCalendar(TimeZone.getTimeZone("US/Central")).get(Calendar.HOUR_OF_DAY);
        // the post falls in an afternoon (US/Central), k hours ago
        int k = central > 12 ? 1 : central + 1;
        long post = System.currentTimeMillis() - k * hour;
        // Keeps the current default so finally can restore it, even when the assertion fails. The
        // new zone's offset is 1.5 h minus the post's time of day. A post at 14:00 UTC (post % day
        // = 14 h) gets an offset of −12.5 h, so it lands at 01:30 local time, and now, at most 13
        // hours later, falls on the same local day.
        TimeZone zone = TimeZone.getDefault();
        // a zone where the post's day began 1.5 hours before it
        TimeZone.setDefault(new SimpleTimeZone((int) (90 * 60 * 1000 - post % (24 * hour)), "post"));
        try {
            assertEquals(k + " " + context.getString(R.string.hour_ago), DateUtils.getTimeAgo(new Date(post), context));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Date's deprecated constructor counts years from 1900 and months from 0, so 121 and 2 give
     * March 2021.
     */
    @Test
    public void slashedDateIsPersianCalendar() {
        // 2021-03-21 is 1400/01/01 in the Persian calendar
        assertEquals("1400/01/01", DateUtils.formatDateSlashed(new Date(121, 2, 21, 12, 0)));
    }
}
