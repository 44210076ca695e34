package com.jalralin.event;

import com.jalralin.instashot.videoengine.AudioClipInfo;

/**
 * The music editor applied its edits to the audio clip at index; the editor replaces that clip.
 */
public class AudioClipChangeEvent {
    public final int index;
    public final AudioClipInfo clip;

    public AudioClipChangeEvent(int index, AudioClipInfo clip) {
        this.index = index;
        this.clip = clip;
    }
}
