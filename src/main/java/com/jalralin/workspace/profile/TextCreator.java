/*
 * Adapter that TextConfig registers for TextItem; create() returns a new TextItem on the adapter's
 * context and keeps the config that registered it.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.workspace.ContextTypeAdapter;

final class TextCreator extends ContextTypeAdapter<TextItem> {
    final TextConfig owner;

    TextCreator(TextConfig config, Context context) {
        super(context);
        this.owner = config;
    }

    @Override
    public final TextItem create() {
        return new TextItem(context);
    }
}
