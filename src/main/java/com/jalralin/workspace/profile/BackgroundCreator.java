/*
 * Adapter that BackgroundConfig registers for BackgroundItem; create() returns a new
 * BackgroundItem on the adapter's context and keeps a reference to the config that registered it.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.BackgroundItem;
import com.jalralin.workspace.ContextTypeAdapter;

final class BackgroundCreator extends ContextTypeAdapter<BackgroundItem> {
    final BackgroundConfig owner;

    BackgroundCreator(BackgroundConfig config, Context context) {
        super(context);
        this.owner = config;
    }

    @Override
    public final BackgroundItem create() {
        return new BackgroundItem(context);
    }
}
