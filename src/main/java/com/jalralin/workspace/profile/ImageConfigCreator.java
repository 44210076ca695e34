/*
 * Adapter that ImageProjectProfile registers for ImageConfig; create() returns a new ImageConfig
 * on the adapter's context.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class ImageConfigCreator extends ContextTypeAdapter<ImageConfig> {
    final ImageProjectProfile owner;

    ImageConfigCreator(ImageProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final ImageConfig create() {
        return new ImageConfig(context);
    }
}
