/*
 * Holds a context and one item view, and can be built only through create because the constructor
 * is private; neither field is read anywhere in this class.
 */
package com.jalralin.graphicproc.controls;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.ItemView;

/** Sticker controls bound to one item view. */
public final class StickerHandler {
    private final Context context;
    private final ItemView itemView;

    private StickerHandler(Context context, ItemView itemView) {
        this.context = context;
        this.itemView = itemView;
    }

    public static StickerHandler create(Context context, ItemView itemView) {
        return new StickerHandler(context, itemView);
    }
}
