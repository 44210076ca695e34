package com.jalralin.baseutils.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Drops repeated clicks: a key is allowed again only 500 ms after it was last allowed. */
public final class ClickFilter {
    private static final long INTERVAL = 500;
    private static final Map<String, Long> lastClicks = new HashMap<>();

    public static synchronized boolean isAllowed(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(key);
        if (last != null && now - last < INTERVAL) {
            return false;
        }
        lastClicks.put(key, now);
        return true;
    }
}
