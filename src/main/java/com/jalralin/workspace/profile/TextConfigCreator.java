/*
 * Adapter that ProjectProfile registers for TextConfig; create() returns a new TextConfig on the
 * adapter's context.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class TextConfigCreator extends ContextTypeAdapter<TextConfig> {
    final ProjectProfile owner;

    TextConfigCreator(ProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final TextConfig create() {
        return new TextConfig(context);
    }
}
