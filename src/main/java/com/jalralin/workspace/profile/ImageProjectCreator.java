/*
 * Adapter that ProjectProfile registers for ImageProjectProfile; create() returns a new
 * ImageProjectProfile on the adapter's context, so each parsed profile gets its own Gson and
 * sections.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class ImageProjectCreator extends ContextTypeAdapter<ImageProjectProfile> {
    final ProjectProfile owner;

    ImageProjectCreator(ProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final ImageProjectProfile create() {
        return new ImageProjectProfile(context);
    }
}
