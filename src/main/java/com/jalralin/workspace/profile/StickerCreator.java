/*
 * Adapter that StickerConfig registers for StickerItem; create() returns a new StickerItem on the
 * adapter's context and keeps the config that registered it.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.workspace.ContextTypeAdapter;

final class StickerCreator extends ContextTypeAdapter<StickerItem> {
    final StickerConfig owner;

    StickerCreator(StickerConfig config, Context context) {
        super(context);
        owner = config;
    }

    @Override
    public final StickerItem create() {
        return new StickerItem(context);
    }
}
