package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;

/**
 * Item drawn over the others on every frame and never picked by a touch; the item view tells it
 * whether to draw its border.
 */
public abstract class OverlayItem extends GraphicItem {
    protected boolean showBorder = true;

    public OverlayItem(Context context) {
        super(context);
    }

    public final void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }
}
