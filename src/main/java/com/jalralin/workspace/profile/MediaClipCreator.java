/*
 * Adapter that MediaClipConfig registers for MediaClipInfo; create() returns a no-argument
 * MediaClipInfo, so the adapter's context is not passed to clips.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.jalralin.workspace.ContextTypeAdapter;

final class MediaClipCreator extends ContextTypeAdapter<MediaClipInfo> {
    final MediaClipConfig owner;

    MediaClipCreator(MediaClipConfig config, Context context) {
        super(context);
        owner = config;
    }

    @Override
    public final MediaClipInfo create() {
        return new MediaClipInfo();
    }
}
