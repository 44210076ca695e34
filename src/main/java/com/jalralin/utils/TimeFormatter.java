/*
 * Formats a duration given in microseconds as an English-locale clock string whose fields widen as
 * the duration grows.
 */
package com.jalralin.utils;

import java.util.Locale;

public final class TimeFormatter {
    public static String formatDuration(long durationUs) {
        // Integer division truncates, so 1,999,999 µs becomes 1999 ms and then 1 second.
        long durationMs = durationUs / 1000L;
        int seconds = (int) (durationMs / 1000);
        int hours = (seconds / 60) / 60;
        int minutes = (seconds / 60) % 60;
        seconds %= 60;
        if (hours == 0 && minutes == 0 && seconds == 0) {
            seconds = 0;
        }
        // Worked cases: 45 s gives "0:45", 125 s gives "2:05", 725 s gives "12:05", 3725 s gives
        // "1:02:05", and 36000 s gives "10:00:00". Negative input also lands in this first branch.
        if (durationMs < 60000) {
            return String.format(Locale.ENGLISH, "0:%02d", new Object[]{Integer.valueOf(seconds)});
        } else if (durationMs >= 60000 && durationMs < 600000) {
            return String.format(Locale.ENGLISH, "%d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
        } else if (durationMs >= 600000 && durationMs < 3600000) {
            return String.format(Locale.ENGLISH, "%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
        } else if (durationMs >= 3600000 && durationMs < 36000000) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
        } else if (durationMs >= 36000000) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
        }
    }
}
