package com.jalralin.event;

/**
 * count videos were imported from the gallery into the open edit page (posted sticky).
 */
public class VideoImportEvent {
    public final int count;

    public VideoImportEvent(int count) {
        this.count = count;
    }
}
