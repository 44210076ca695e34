/*
 * Adapter that EmojiConfig registers for EmojiItem; create() returns a new EmojiItem on the
 * adapter's context and keeps the config that registered it.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.EmojiItem;
import com.jalralin.workspace.ContextTypeAdapter;

final class EmojiItemCreator extends ContextTypeAdapter<EmojiItem> {
    final EmojiConfig owner;

    EmojiItemCreator(EmojiConfig config, Context context) {
        super(context);
        this.owner = config;
    }

    @Override
    public final EmojiItem create() {
        return new EmojiItem(context);
    }
}
