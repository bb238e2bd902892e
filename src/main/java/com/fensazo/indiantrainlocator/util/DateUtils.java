/*
 * Formats minute counts, dates and elapsed time for display, and compares calendar days.
 * formatShortDate and timeAgo accept seconds or milliseconds and treat values below 10^12 as
 * seconds.
 */
package com.fensazo.indiantrainlocator.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static Date maxDate = new Date(Long.MAX_VALUE);

    /**
     * Example: 135 minutes with the format "%d:%02d" gives 2 hours and 15 minutes, so "2:15".
     */
    public static String formatMinutes(int mins, String format) {
        int hours = mins / 60;
        int min = mins % 60;

        return String.format(format, hours, min);
    }

    /**
     * Any exception during formatting yields an empty string instead of propagating.
     */
    public static String formatDateTime(Date date) {
        String strDate = "";
        try {
            strDate = new SimpleDateFormat("d MMM h:mm a", Locale.getDefault()).format(date);
        } catch (Exception parseException) {}
        return strDate;
    }
    public static String formatShortDate(long timeSeconds) {
        String strDate = "";
        // Example: 1,500,000,000 is below 10^12, so it is taken as seconds and becomes
        // 1,500,000,000,000 ms.
        if (timeSeconds < 1000000000000L) {
            timeSeconds = timeSeconds * 1000;
        }
        try {
            Date date = new Date(timeSeconds);
            strDate = new SimpleDateFormat("d MMM", Locale.getDefault()).format(date);
        } catch (Exception parseException) {}
        return strDate;
    }

    public static String timeAgo(long timeAgo) {
        // if timestamp given in seconds, convert to millis
        if ( timeAgo < 1000000000000L ) {
            timeAgo *= 1000;
        }

        long now = System.currentTimeMillis();
        // Future or non-positive times return null, so callers must handle null.
        if (timeAgo > now || timeAgo <= 0) {
            return null;
        }

        final long diff = now - timeAgo;
        // Example: a difference of 130 minutes passes the 90-minute band and gives 130/60 = "2
        // hours ago", because integer division truncates.
        if ( diff < 1 * 60 * 1000 ) {
            return "just now";
        } else if ( diff < 2 * 60 * 1000 ) {
            return "a minute ago";
        } else if ( diff < 50 * 60 * 1000 ) {
            return diff / (60 * 1000) + " minutes ago";
        } else if ( diff < 90 * 60 * 1000 ) {
            return "an hour ago";
        } else if ( diff < 24 * 60 * 60 * 1000 ) {
            return diff / (60 * 60 * 1000) + " hours ago";
        } else if ( diff < 48 * 60 * 60 * 1000 ) {
            return "yesterday";
        } else {
            return diff / (24 * 60 * 60 * 1000) + " days ago";
        }
    }

    /**
     * Clears the hour, minute, second and millisecond in the default time zone; a null date gives
     * null.
     */
    public static Date startOfDay(Date date) {
        if (date == null) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static boolean isToday(Calendar cal) {
        return isSameDay(cal, Calendar.getInstance());
    }

    public static boolean isYesterday(Calendar cal) {
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.add(Calendar.DATE, -1);
        return isSameDay(cal, yesterdayCal);
    }

    /**
     * Throws IllegalArgumentException on null instead of returning false.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }

        // Era, year and day of year are each read in that calendar's own time zone.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }
}
