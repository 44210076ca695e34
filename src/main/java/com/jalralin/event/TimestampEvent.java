package com.jalralin.event;

/**
 * The import page published the end offset of its clip.
 */
public class TimestampEvent {
    public final long timestamp;

    public TimestampEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
