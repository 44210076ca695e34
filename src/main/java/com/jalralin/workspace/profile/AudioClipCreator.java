/*
 * Adapter that VideoProjectProfile registers for AudioClipConfig; create() returns a new
 * AudioClipConfig on the adapter's context, and its constructor builds the config's Gson.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class AudioClipCreator extends ContextTypeAdapter<AudioClipConfig> {
    final VideoProjectProfile owner;

    AudioClipCreator(VideoProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final AudioClipConfig create() {
        return new AudioClipConfig(context);
    }
}
