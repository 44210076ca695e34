package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

/**
 * Builds the top-level VideoProjectProfile during load, so it has a context and a Gson.
 */
final class VideoProjectCreator2 extends ContextTypeAdapter<VideoProjectProfile> {
    final ProjectProfile owner;

    VideoProjectCreator2(ProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final VideoProjectProfile create() {
        return new VideoProjectProfile(context);
    }
}
