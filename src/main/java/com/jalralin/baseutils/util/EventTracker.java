package com.jalralin.baseutils.util;

/** Analytics events; with no analytics server here they go to the local log. */
public final class EventTracker {
    private static boolean started = false;

    public static void start() {
        started = true;
        Logger.i("EventTracker", "start");
    }

    public static void track(String event) {
        Logger.i("EventTracker", (started ? "event: " : "event (not started): ") + event);
    }
}
