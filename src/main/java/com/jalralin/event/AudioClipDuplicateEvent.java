package com.jalralin.event;

import com.jalralin.instashot.videoengine.AudioClipInfo;

/**
 * The music editor asked for a copy of the audio clip at index, with its current edits.
 */
public class AudioClipDuplicateEvent {
    public final int index;
    public final AudioClipInfo clip;

    public AudioClipDuplicateEvent(AudioClipInfo clip, int index) {
        this.clip = clip;
        this.index = index;
    }
}
