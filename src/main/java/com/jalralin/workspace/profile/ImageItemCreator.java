/*
 * Adapter that ImageConfig registers for GridImageItem; create() returns a new GridImageItem on
 * the adapter's context and keeps the config that registered it.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.workspace.ContextTypeAdapter;

final class ImageItemCreator extends ContextTypeAdapter<GridImageItem> {
    final ImageConfig owner;

    ImageItemCreator(ImageConfig config, Context context) {
        super(context);
        this.owner = config;
    }

    @Override
    public final GridImageItem create() {
        return new GridImageItem(context);
    }
}
