/*
 * Adapter that ProjectProfile registers for CoverConfig; create() returns a new CoverConfig on the
 * adapter's context.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class CoverCreator extends ContextTypeAdapter<CoverConfig> {
    final ProjectProfile owner;

    CoverCreator(ProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final CoverConfig create() {
        return new CoverConfig(context);
    }
}
