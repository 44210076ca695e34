package com.jalralin.baseutils.util;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    public static boolean isToday(long time) {
        Date date = new Date(time);
        Logger.e("DateUtils", "isToday=" + isSameDay(date));
        return isSameDay(date);
    }

    private static boolean isSameDay(final Date date) {
        final Date today = Calendar.getInstance().getTime();
        if (today == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        final Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);
        final Calendar cal2 = Calendar.getInstance();
        cal2.setTime(today);
        // do the comparison
        return isSameDay(cal1, cal2);
    }

    /**
     * <p>Checks if two calendars represent the same day ignoring time.</p>
     *
     * @param cal1 the first calendar, not altered, not null
     * @param cal2 the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is null
     */
    private static boolean isSameDay(final Calendar cal1, final Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
            cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    public static Date maxDate = new Date(Long.MAX_VALUE);
}
