/*
 * Posts runnables from any thread to one Handler on the main looper. removeCallbacks cancels any
 * still-pending post of that same runnable, and post returns false if the queue refuses it.
 */
package com.jalralin.baseutils.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class HandlerUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
