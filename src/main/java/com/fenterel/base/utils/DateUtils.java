/*
 * Converts epoch milliseconds to display text and calendar boundaries. The shared SimpleDateFormat
 * fields are applied through formatDate under a lock on the format. Clock-style strings come from
 * integer division of the elapsed time. Day arithmetic goes through Calendar in the default time
 * zone. Several methods are plain aliases of others and return identical results.
 */
package com.fenterel.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. Times are epoch milliseconds in the default time zone. The shared formats
 * are not thread-safe; the format methods here lock them while formatting.
 */
public class DateUtils {

    /**
     * Derived constants: 60000 per minute, 3600000 per hour and 86400000 per day, a fixed length
     * that days with a daylight saving change do not keep.
     */
    private static final long MILLIS_PER_SECOND = 1000L;
    private static final long MILLIS_PER_MINUTE = 60L * MILLIS_PER_SECOND;
    private static final long MILLIS_PER_HOUR = 60L * MILLIS_PER_MINUTE;
    private static final long MILLIS_PER_DAY = 24L * MILLIS_PER_HOUR;

    /** 2017-03-05 */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** Same pattern as dateFormat. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** 2017-03-05 14:30:00 */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /** 2017-03-05 14:30 */
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /** 03-05 */
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    /** 2017.03.05 */
    public static final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    /** 2017.03.05 14:30 */
    public static final SimpleDateFormat dotDateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
    /** 03.05 */
    public static final SimpleDateFormat dotMonthDayFormat = new SimpleDateFormat("MM.dd", Locale.CHINA);
    /** 03月05日 */
    public static final SimpleDateFormat chineseMonthDayFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    /** 03月05日14时 */
    public static final SimpleDateFormat chineseHourFormat = new SimpleDateFormat("MM月dd日HH时", Locale.CHINA);

    public static long millisPerMinute() {
        return MILLIS_PER_MINUTE;
    }

    public static long millisPerHour() {
        return MILLIS_PER_HOUR;
    }

    public static long millisPerDay() {
        return MILLIS_PER_DAY;
    }

    public static long getOneDayMillis() {
        return MILLIS_PER_DAY;
    }

    public static String formatDate(long time, SimpleDateFormat format) {
        // The lock is the format object itself, so code that uses a public format field directly
        // must synchronize on that same object to share it across threads.
        synchronized (format) {
            return format.format(new Date(time));
        }
    }

    /**
     * Date and time to the minute.
     */
    public static String formatDate(long time) {
        return formatDate(time, minuteFormat);
    }

    public static String format(long time, SimpleDateFormat format) {
        return formatDate(time, format);
    }

    /**
     * Date and time to the second.
     */
    public static String formatDateTime(long time) {
        return formatDate(time, dateTimeFormat);
    }

    /**
     * Elapsed milliseconds as minutes and seconds, e.g. 65000 gives "01:05".
     */
    public static String formatClock(long millis) {
        // Negative spans show as 00:00.
        if (millis < 0) {
            millis = 0;
        }
        long totalSeconds = millis / MILLIS_PER_SECOND;
        // Minutes are not wrapped at the hour: 3725000 ms is 3725 s, which gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Same as formatClock.
     */
    public static String formatMinutesSeconds(long millis) {
        return formatClock(millis);
    }

    /**
     * Elapsed milliseconds as a clock, with hours only when there are any: "05:09" or "1:05:09".
     */
    public static String formatDuration(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        // Division truncates, so 1999 ms shows as 00:01.
        long totalSeconds = millis / MILLIS_PER_SECOND;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // The same 3725000 ms gives 1 hour, 2 minutes and 5 seconds here, so "1:02:05"; under an
        // hour the result falls back to the two-field form.
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * Whole minutes in a span of milliseconds.
     */
    public static int toMinutes(long millis) {
        // Truncates toward zero, so 119999 ms gives 1 and -90000 ms gives -1.
        return (int) (millis / MILLIS_PER_MINUTE);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Compares year and day of year in the default zone, so 23:59 and 00:01 the next morning
        // count as different days although they are two minutes apart.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Midnight at the start of the day holding the time.
     */
    public static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Only fields below the day are reset, so the date of the input is kept and the result is
        // up to a day earlier than the time.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getDayStart(long time) {
        return startOfDay(time);
    }

    /**
     * Midnight of a calendar date; month is 1 to 12.
     */
    public static long getTime(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time from the calendar, so the result is exactly midnight.
        // Calendar is lenient, so month 13 or day 0 rolls into the neighbouring year or month.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /**
     * Calendar days from the first time to the second (negative when the second is earlier).
     */
    public static int daysBetween(long from, long to) {
        // Both ends are moved to midnight first, so 23:00 one day to 01:00 the next counts as 1
        // day, and two times on the same day give 0.
        long start = startOfDay(from);
        long end = startOfDay(to);
        // Rounded, since a day with a daylight saving change is not 24 hours long.
        return (int) Math.round((end - start) / (double) MILLIS_PER_DAY);
    }
}
