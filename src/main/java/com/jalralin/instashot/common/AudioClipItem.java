/*
 * Audio clip type held by AudioClipManager, built from an AudioClipInfo through the superclass
 * constructor.
 */
package com.jalralin.instashot.common;

import com.jalralin.instashot.videoengine.AudioClipInfo;

public final class AudioClipItem extends AudioClipInfo {

    public AudioClipItem(AudioClipInfo info) {
        super(info);
    }

}
