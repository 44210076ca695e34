package com.jalralin.event;

/**
 * The text (isEmoji false) or emoji item at index was selected on the preview.
 */
public class SelectTextEvent {
    public final int index;
    public final boolean isEmoji;

    public SelectTextEvent(int index, boolean isEmoji) {
        this.index = index;
        this.isEmoji = isEmoji;
    }
}
