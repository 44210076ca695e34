package com.jalralin.event;

import com.jalralin.graphicproc.graphicsitems.TextItem;

/**
 * A new text or emoji item was committed and goes onto its track.
 */
public class AudioClipEvent<T extends TextItem> {
    public final T item;

    public AudioClipEvent(T item) {
        this.item = item;
    }
}
