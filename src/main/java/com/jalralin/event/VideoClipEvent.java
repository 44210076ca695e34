package com.jalralin.event;

import com.jalralin.graphicproc.graphicsitems.TextItem;

/**
 * An edited text (or emoji) item at index was committed; its track item is updated.
 */
public class VideoClipEvent {
    public final int index;
    public final TextItem item;
    public final boolean isEmoji;

    public VideoClipEvent(int index, TextItem item, boolean isEmoji) {
        this.index = index;
        this.item = item;
        this.isEmoji = isEmoji;
    }
}
