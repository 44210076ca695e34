/*
 * Adapter that ContainerConfig registers for GridContainerItem; create() returns a new
 * GridContainerItem on the adapter's context and keeps the config that registered it.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.workspace.ContextTypeAdapter;

final class ContainerCreator extends ContextTypeAdapter<GridContainerItem> {
    final ContainerConfig owner;

    ContainerCreator(ContainerConfig config, Context context) {
        super(context);
        this.owner = config;
    }

    @Override
    public final GridContainerItem create() {
        return new GridContainerItem(context);
    }
}
