/*
 * Adapter that ImageProjectProfile registers for BackgroundConfig; create() returns a new
 * BackgroundConfig on the adapter's context, and its constructor builds the config's Gson.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class BackgroundConfigCreator extends ContextTypeAdapter<BackgroundConfig> {
    final ImageProjectProfile owner;

    BackgroundConfigCreator(ImageProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final BackgroundConfig create() {
        return new BackgroundConfig(context);
    }
}
