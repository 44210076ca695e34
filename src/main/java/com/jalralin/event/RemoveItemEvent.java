package com.jalralin.event;

/**
 * The item at index was removed; count items are left.
 */
public class RemoveItemEvent {
    public final int count;
    public final int index;

    public RemoveItemEvent(int count, int index) {
        this.count = count;
        this.index = index;
    }
}
