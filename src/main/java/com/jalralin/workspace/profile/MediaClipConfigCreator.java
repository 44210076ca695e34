/*
 * Adapter that VideoProjectProfile registers for MediaClipConfig; create() returns a new
 * MediaClipConfig on the adapter's context, and its constructor builds the config's Gson.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class MediaClipConfigCreator extends ContextTypeAdapter<MediaClipConfig> {
    final VideoProjectProfile owner;

    MediaClipConfigCreator(VideoProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final MediaClipConfig create() {
        return new MediaClipConfig(context);
    }
}
