/*
 * Adapter that ProjectProfile registers for AnimationConfig; create() returns a new
 * AnimationConfig on the adapter's context, and that constructor builds the config's transient
 * Gson.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class AnimationConfigCreator extends ContextTypeAdapter<AnimationConfig> {
    final ProjectProfile owner;

    AnimationConfigCreator(ProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final AnimationConfig create() {
        return new AnimationConfig(context);
    }
}
