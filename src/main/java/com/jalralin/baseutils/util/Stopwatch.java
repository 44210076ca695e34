/*
 * Measures time since the last start() call, or since class load, and logs it in milliseconds at
 * DEBUG through Logger.
 */
package com.jalralin.baseutils.util;

import android.os.SystemClock;

/** Timing log: start() marks a time, stop/log/logElapsed log the milliseconds since it. */
public final class Stopwatch {
    private static final Stopwatch instance = new Stopwatch();
    /**
     * One start time shared by all callers, so a start() anywhere resets every later measurement.
     */
    private static long startTime = SystemClock.elapsedRealtime();

    public static Stopwatch getInstance() {
        return instance;
    }

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static long logElapsed(String label) {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        Logger.d("Stopwatch", label + ": " + elapsed + "ms");
        return elapsed;
    }

    public static long stop(String label) {
        return logElapsed(label);
    }

    public static long log(String label) {
        return logElapsed(label);
    }
}
