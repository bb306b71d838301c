/*
 * Turns Date values into display strings: relative "time ago" labels and dates in the Solar Hijri
 * calendar. PersianDate converts a Gregorian Date to a Persian year, month and day plus month and
 * weekday names, and the static helpers create it through a throwaway DateUtils instance because
 * it is an inner, non-static class. getTimeAgo takes the day part from two PersianDate values and
 * the time part from wall-clock minutes, then walks from years down to minutes and returns the
 * first unit that applies as a localized resource string. formatPersianDate instead formats the
 * Gregorian calendar fields with its own name tables.
 */
package com.mivanix.wp.api;

import android.content.Context;

import com.mivanix.wp.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static String getTimeAgo(Date d, Context context) {
        int year, month, day, hour, min;
        DateUtils du = new DateUtils();
        DateUtils.PersianDate postDate = du.new PersianDate(d);
        DateUtils.PersianDate nowDate = du.new PersianDate(new Date());
        // These calendars are read only for the AM_PM check; the hours and minutes below come from
        // the deprecated Date getters, which use the device's default time zone.
        Calendar nowC = new GregorianCalendar(TimeZone.getTimeZone("US/Central"));
        nowC.setTime(new Date());
        Calendar postDateC = new GregorianCalendar(TimeZone.getTimeZone("US/Central"));
        postDateC.setTime(d);
        // Differences are taken field by field in the Persian calendar and can be negative, such
        // as month -11 across a year boundary; the total then counts 365-day years and 30-day
        // months.
        year = (nowDate.year - postDate.year);
        month = (nowDate.month - postDate.month);
        day = (nowDate.day - postDate.day);
        // Example: post 1400/02/10 and now 1400/03/05 give 0*365 + 1*30 + (-5) = 25 days, so year
        // = 25 / 365 = 0.
        int totalDays = (year * 365) + (month * 30) + (day);
        year = totalDays / 365;
        // The divisor depends on the raw month difference: in the example it is 1, 1*30 = 30 > 6,
        // so month = 25 / 30 = 0; a difference of 0 divides by 31 instead.
        if (month * 30 > 6) {
            month = totalDays / 30;
        } else {
            month = totalDays / 31;
        }
        // With month now 0, the example gives day = 25 % 31 = 25, so day stays within 0 to 30 for
        // non-negative totals.
        if (month > 6) {
            day = totalDays % 30;
        } else {
            day = totalDays % 31;
        }
        int totalMinutes = 0;
        // Minutes since midnight of the post time, e.g. 10:15 gives 615.
        if (postDateC.get(Calendar.AM_PM) == 0) {
            totalMinutes = (postDateC.getTime().getHours()) * 60 + (postDateC.getTime().getMinutes());
        } else if (postDateC.get(Calendar.AM_PM) == 1) {
            totalMinutes = (postDateC.getTime().getHours()) * 60 + (postDateC.getTime().getMinutes());
        }
        // Now minus post minutes; a post at 10:15 checked at 12:40 gives 145, so hour 2 and min
        // 25. The value is negative when the post's clock time is later than now's, e.g. 23:50
        // checked at 00:10 gives -1420, but then day is 1 and the day branch answers first.
        totalMinutes = (nowC.getTime().getHours()) * 60 + (nowC.getTime().getMinutes()) - totalMinutes;
        hour = totalMinutes / 60;
        min = totalMinutes % 60;
        if (year > 0) {
            return year + " " + context.getString(R.string.year_ago);
        } else {
            if (year == 0 && month > 0) {
                return month + " " + context.getString(R.string.month_ago);
            } else {
                if (year == 0 && month == 0 && day > 0) {
                    // day / 7 is integer division before rounding: 25 days give 3, reported with
                    // week_ago, while 0 weeks (1 to 6 days) and 4 weeks (28 to 30 days) fall to
                    // the default and report days.
                    int weeks = Math.round(day / 7);
                    switch (weeks) {
                        case 1:
                            return weeks + " " + context.getString(R.string.week_ago);
                        case 2:
                            return weeks + " " + context.getString(R.string.week_ago);
                        case 3:
                            return weeks + " " + context.getString(R.string.week_ago);
                        default:
                            return day + " " + context.getString(R.string.day_ago);
                    }
                } else {
                    if (year == 0 && month == 0 && day == 0 && hour > 0) {
                        return hour + " " + context.getString(R.string.hour_ago);
                    } else {
                        if (year == 0 && month == 0 && day == 0 && hour == 0 && min > 0) {
                            // Between 26 and 34 minutes the half-hour string is returned without a
                            // number.
                            if (35 > min && min > 25) {
                                return context.getString(R.string.half_hour_ago);
                            } else {
                                return min + " " + context.getString(R.string.minute_ago);
                            }
                        } else {
                            if (year == 0 && month == 0 && day == 0 && hour == 0 && min == 0) {
                                return context.getString(R.string.now_ago);
                            } else {
                                // Reached when the differences are negative, as for a date later
                                // than now: a post 5 days ahead in the same month gives year 0,
                                // month 0 and day -5, which matches no branch.
                                return "";
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Holds one converted date; year, month and day are package-private and read directly by the
     * static formatters, while the two name fields are public.
     */
    public class PersianDate {
        public String weekdayName;
        public String monthName;
        int year;
        int month;
        int day;

        /**
         * Both names start as empty strings before setFromDate fills them.
         */
        public PersianDate(Date d) {
            monthName = "";
            weekdayName = "";
            setFromDate(d);
        }

        // Converts a Gregorian date to the Solar Hijri (Persian) calendar.
        @SuppressWarnings("deprecation")
        public void setFromDate(Date d) {
            // The deprecated getters read the Date in the device's default time zone; getYear
            // counts from 1900, getMonth from 0, and getDay gives 0 for Sunday.
            int year = d.getYear() + 1900;
            int month = d.getMonth() + 1;
            int day = d.getDate();
            int wday = d.getDay();
            // mlen holds the days before each Gregorian month in a common year and mlen2 the same
            // for a leap year, so mlen[month - 1] + day is the day of the year: 21 March gives 59
            // + 21 = 80.
            int[] mlen = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            int[] mlen2 = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
            int tmp1, tmp2;
            int pyear, pmonth, pday;
            // Any year divisible by 4 is treated as a leap year and takes the mlen2 branch.
            if (year % 4 != 0) {
                tmp1 = mlen[month - 1] + day;
                if (year < 1996) {
                    // Up to day 79 the date still falls in months 10 to 12 of the previous Persian
                    // year (pyear = year - 622); after it, the count is measured from the Persian
                    // new year and pyear = year - 621.
                    if (tmp1 > 79) {
                        tmp1 = tmp1 - 79;
                        // The first 186 days are six 31-day months; an exact multiple of 31 is the
                        // last day of the earlier month, so 31 gives month 1 day 31 rather than
                        // month 2 day 0.
                        if (tmp1 <= 186) {
                            if (((int) tmp1 % 31) != 0) {
                                pmonth = (int) ((tmp1) / 31) + 1;
                                pday = ((tmp1) % 31);
                            } else {
                                pmonth = (int) ((tmp1) / 31);
                                pday = 31;
                            }
                            pyear = year - 621;
                        } else {
                            // Past 186 days the months have 30 days and numbering resumes at month
                            // 7, e.g. a count of 200 leaves 14, which gives month 7 day 14.
                            tmp1 = tmp1 - 186;
                            if (((int) tmp1 % 30) != 0) {
                                pmonth = (int) ((tmp1) / 30) + 7;
                                pday = ((tmp1) % 30);
                            } else {
                                pmonth = (int) ((tmp1) / 30) + 6;
                                pday = 30;
                            }
                            pyear = year - 621;
                        }
                    } else {
                        // Adding 10 aligns the count to 30-day months starting at month 10, so 1
                        // January gives 11, month 10 day 11.
                        tmp1 = tmp1 + 10;
                        if (((int) tmp1 % 30) != 0) {
                            pmonth = (int) ((tmp1) / 30) + 10;
                            pday = ((tmp1) % 30);
                        } else {
                            pmonth = (int) ((tmp1) / 30) + 9;
                            pday = 30;
                        }
                        pyear = year - 622;
                    }
                } else {
                    // From 1996 on, common years follow the same steps, except for the offset
                    // added before the new year.
                    if (tmp1 > 79) {
                        tmp1 = tmp1 - 79;
                        if (tmp1 <= 186) {
                            if (((int) tmp1 % 31) != 0) {
                                pmonth = (int) ((tmp1) / 31) + 1;
                                pday = ((tmp1) % 31);
                            } else {
                                pmonth = (int) ((tmp1) / 31);
                                pday = 31;
                            }
                            pyear = year - 621;
                        } else {
                            tmp1 = tmp1 - 186;
                            if (((int) tmp1 % 30) != 0) {
                                pmonth = (int) ((tmp1) / 30) + 7;
                                pday = ((tmp1) % 30);
                            } else {
                                pmonth = (int) ((tmp1) / 30) + 6;
                                pday = 30;
                            }
                            pyear = year - 621;
                        }
                    } else {
                        // Example, 1 January 2021: the count is 1, and 2021 % 4 == 1 makes the
                        // offset 11, giving 12 = month 10 day 12 of 2021 - 622 = 1399. For 21
                        // March 2021 the count is 80, and 80 - 79 = 1 gives 1400/01/01.
                        tmp1 = tmp1 + (year > 1996 && year % 4 == 1 ? 11 : 10);
                        if (((int) tmp1 % 30) != 0) {
                            pmonth = (int) ((tmp1) / 30) + 10;
                            pday = ((tmp1) % 30);
                        } else {
                            pmonth = (int) ((tmp1) / 30) + 9;
                            pday = 30;
                        }
                        pyear = year - 622;
                    }
                }
            } else {
                // mlen2 adds one day from March on, so the day of the year matches a 29-day
                // February.
                tmp2 = mlen2[month - 1] + day;
                if (year < 1996) {
                    // Before 1996 a leap year's Persian year starts after day 80; from 1996 on it
                    // starts after day 79, with the same month arithmetic.
                    if (tmp2 > 80) {
                        tmp2 = tmp2 - 80;
                        if (tmp2 <= 186) {
                            if (((int) tmp2 % 31) != 0) {
                                pmonth = (int) ((tmp2) / 31) + 1;
                                pday = ((tmp2) % 31);
                            } else {
                                pmonth = (int) ((tmp2) / 31);
                                pday = 31;
                            }
                            pyear = year - 621;
                        } else {
                            tmp2 = tmp2 - 186;
                            if (((int) tmp2 % 30) != 0) {
                                pmonth = (int) ((tmp2) / 30) + 7;
                                pday = ((tmp2) % 30);
                            } else {
                                pmonth = (int) ((tmp2) / 30) + 6;
                                pday = 30;
                            }
                            pyear = year - 621;
                        }
                    } else {
                        tmp2 = tmp2 + 10;
                        if (((int) tmp2 % 30) != 0) {
                            pmonth = (int) ((tmp2) / 30) + 10;
                            pday = ((tmp2) % 30);
                        } else {
                            pmonth = (int) ((tmp2) / 30) + 9;
                            pday = 30;
                        }
                        pyear = year - 622;
                    }
                } else {
                    if (tmp2 > 79) {
                        tmp2 = tmp2 - 79;
                        if (tmp2 <= 186) {
                            if (((int) tmp2 % 31) != 0) {
                                pmonth = (int) ((tmp2) / 31) + 1;
                                pday = ((tmp2) % 31);
                            } else {
                                pmonth = (int) ((tmp2) / 31);
                                pday = 31;
                            }
                            pyear = year - 621;
                        } else {
                            tmp2 = tmp2 - 186;
                            if (((int) tmp2 % 30) != 0) {
                                pmonth = (int) ((tmp2) / 30) + 7;
                                pday = ((tmp2) % 30);
                            } else {
                                pmonth = (int) ((tmp2) / 30) + 6;
                                pday = 30;
                            }
                            pyear = year - 621;
                        }
                    } else {
                        tmp2 = tmp2 + 10;
                        if (((int) tmp2 % 30) != 0) {
                            pmonth = (int) ((tmp2) / 30) + 10;
                            pday = ((tmp2) % 30);
                        } else {
                            pmonth = (int) ((tmp2) / 30) + 9;
                            pday = 30;
                        }
                        pyear = year - 622;
                    }
                }
            }

            // Writes the results to the fields, which the local variables of the same names shadow
            // above.
            this.year = pyear;
            this.month = pmonth;
            this.day = pday;
            // monthName is taken from a fixed twelve-entry table by pmonth; a value outside 1 to
            // 12 leaves it empty.
            switch (pmonth) {
                case 1:
                    this.monthName = "فروردين";
                    break;
                case 2:
                    this.monthName = "ارديبهشت";
                    break;
                case 3:
                    this.monthName = "خرداد";
                    break;
                case 4:
                    this.monthName = "تير";
                    break;
                case 5:
                    this.monthName = "مرداد";
                    break;
                case 6:
                    this.monthName = "شهريور";
                    break;
                case 7:
                    this.monthName = "مهر";
                    break;
                case 8:
                    this.monthName = "آبان";
                    break;
                case 9:
                    this.monthName = "آذر";
                    break;
                case 10:
                    this.monthName = "دي";
                    break;
                case 11:
                    this.monthName = "بهمن";
                    break;
                case 12:
                    this.monthName = "اسفند";
                    break;
            }
            // wday is the Date.getDay value, 0 for Sunday through 6, mapped to a fixed
            // weekday-name table.
            switch (wday) {
                case 0:
                    this.weekdayName = "يکشنبه";
                    break;
                case 1:
                    this.weekdayName = "دوشنبه";
                    break;
                case 2:
                    this.weekdayName = "سه شنبه";
                    break;
                case 3:
                    this.weekdayName = "چهارشنبه";
                    break;
                case 4:
                    this.weekdayName = "پنج شنبه";
                    break;
                case 5:
                    this.weekdayName = "جمعه";
                    break;
                case 6:
                    this.weekdayName = "شنبه";
                    break;
            }
        }
    }

    /**
     * Zero-pads the month and day to two digits, so 1400/1/5 becomes "1400/01/05"; the explicit
     * locale keeps String.format from following the device's default locale.
     */
    public static String formatDateSlashed(Date d) {
        Locale locale = new Locale("en_US");
        DateUtils du = new DateUtils();
        DateUtils.PersianDate postDate = du.new PersianDate(d);
        return String.valueOf(postDate.year) + "/" +
                String.format(locale, "%02d", postDate.month) + "/" +
                String.format(locale, "%02d", postDate.day);
    }

    /**
     * Returns exactly the same string as formatDateSlashed for any input.
     */
    public static String formatDateSlashedAlt(Date d) {
        Locale locale = new Locale("en_US");
        DateUtils du = new DateUtils();
        DateUtils.PersianDate postDate = du.new PersianDate(d);
        return String.valueOf(postDate.year) + "/" +
                String.format(locale, "%02d", postDate.month) + "/" +
                String.format(locale, "%02d", postDate.day);
    }

    /**
     * Formats Gregorian fields from a default-zone Calendar rather than a PersianDate. DAY_OF_WEEK
     * runs from 1 for Sunday to 7, hence the -1, and MONTH is 0-based, hence +1 and then -1 as an
     * index. Sunday 5 March 2023 yields weekdayNames[0] + " 5/" + persianMonths[2] + "/2023".
     */
    @SuppressWarnings("deprecation")
    public static String formatPersianDate(Date postDate) {
        String[] persianMonths = new String[]{"ژانویه", "فوریه", "مارس", "آوریل",
                "مِی", "ژوئن", "جولای", "آگوست", "سپتامبر", "اکتبر",
                "نوامبر", "دسامبر"};
        String[] weekdayNames = {"يکشنبه", "دوشنبه", "سه شنبه",
                "چهارشنبه", "پنج شنبه", "جمعه", "شنبه"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(postDate);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        return weekdayNames[dayOfWeek - 1] + " " + day + "/" + persianMonths[month - 1] + "/" + year;
    }

}
