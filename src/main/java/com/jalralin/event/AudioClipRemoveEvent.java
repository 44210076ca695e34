package com.jalralin.event;

/**
 * The music editor deleted the audio clip at index.
 */
public class AudioClipRemoveEvent {
    public final int index;

    public AudioClipRemoveEvent(int index) {
        this.index = index;
    }
}
