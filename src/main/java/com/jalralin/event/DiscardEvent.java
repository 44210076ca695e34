package com.jalralin.event;

/**
 * The user chose what to do with the saved result; TYPE_DISCARD throws it away.
 */
public class DiscardEvent {
    public static final int TYPE_DISCARD = 1;

    public final int type;

    public DiscardEvent(int type) {
        this.type = type;
    }
}
