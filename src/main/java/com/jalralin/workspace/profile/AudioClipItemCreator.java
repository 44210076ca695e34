/*
 * Adapter that AudioClipConfig registers for AudioClipInfo; create() returns a new AudioClipInfo
 * built with a null argument rather than the adapter's context.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.jalralin.workspace.ContextTypeAdapter;

final class AudioClipItemCreator extends ContextTypeAdapter<AudioClipInfo> {
    final AudioClipConfig owner;

    AudioClipItemCreator(AudioClipConfig config, Context context) {
        super(context);
        this.owner = config;
    }

    @Override
    public final AudioClipInfo create() {
        return new AudioClipInfo(null);
    }
}
