package com.jalralin.event;

/**
 * Turns editing in the host on or off while a panel works.
 */
public class EnableEditEvent {
    public final boolean enabled;

    public EnableEditEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
