/*
 * Holds one shared static Rect that callers reset to origin-based size.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.Rect;

public final class SharedRect {
    private static final Rect sTempRect = new Rect();

    public static void setTempRectSize(int w, int h) {
        sTempRect.set(0, 0, w, h);
    }
}
