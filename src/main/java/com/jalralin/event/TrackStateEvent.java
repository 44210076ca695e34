package com.jalralin.event;

/**
 * A track layout changed state: 1 started, 2 ended, 3 resumed.
 */
public class TrackStateEvent {
    public final int state;

    public TrackStateEvent(int state) {
        this.state = state;
    }
}
