/*
 * Adapter that ProjectProfile registers for VideoProjectProfile; create() returns a new
 * VideoProjectProfile on the adapter's context, giving each parsed profile its own Gson and
 * sections.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class VideoProjectProfileCreator extends ContextTypeAdapter<VideoProjectProfile> {
    final ProjectProfile owner;

    VideoProjectProfileCreator(ProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final VideoProjectProfile create() {
        return new VideoProjectProfile(context);
    }
}
