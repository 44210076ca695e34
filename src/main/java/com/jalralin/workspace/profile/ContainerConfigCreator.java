/*
 * Adapter that ImageProjectProfile registers for ContainerConfig; create() returns a new
 * ContainerConfig on the adapter's context, and its constructor builds the config's Gson.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class ContainerConfigCreator extends ContextTypeAdapter<ContainerConfig> {
    final ImageProjectProfile owner;

    ContainerConfigCreator(ImageProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final ContainerConfig create() {
        return new ContainerConfig(context);
    }
}
