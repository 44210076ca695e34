package com.jalralin.event;

/**
 * The seek bar panel shows a new duration.
 */
public class SeekEvent {
    public final long duration;

    public SeekEvent(long duration) {
        this.duration = duration;
    }
}
