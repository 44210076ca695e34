package com.jalralin.utils;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Drag helper of a clip on the canvas: its translation snaps to the canvas center on each axis
 * and holds there until the drag since the snap passes the release distance. The clip is kept
 * overlapping the canvas.
 */
public final class ClipBoundsHelper {
    private final int snapX;
    private final int releaseX;
    private final int snapY;
    private final int releaseY;
    private boolean lockedX;
    private boolean lockedY;
    private float pendingX;
    private float pendingY;

    public ClipBoundsHelper(int snapX, int releaseX, int snapY, int releaseY) {
        this.snapX = snapX;
        this.releaseX = releaseX;
        this.snapY = snapY;
        this.releaseY = releaseY;
    }

    /**
     * How far (pixels) to move a clip at tx, ty (pixels from the canvas center) for a drag of dx,
     * dy: it snaps to the center lines and stays inside the canvas.
     */
    public final PointF adjustPosition(float dx, float dy, float tx, float ty, RectF displayRect, Rect canvasRect) {
        float x;
        if (lockedX) {
            pendingX += dx;
            lockedX = Math.abs(pendingX) <= releaseX;
            x = lockedX ? 0 : pendingX;
        } else {
            x = tx + dx;
            if (Math.abs(x) < snapX) {
                x = 0;
                lockedX = true;
                pendingX = 0;
            }
        }
        float y;
        if (lockedY) {
            pendingY += dy;
            lockedY = Math.abs(pendingY) <= releaseY;
            y = lockedY ? 0 : pendingY;
        } else {
            y = ty + dy;
            if (Math.abs(y) < snapY) {
                y = 0;
                lockedY = true;
                pendingY = 0;
            }
        }
        float maxX = (canvasRect.width() + displayRect.width()) / 2.0f;
        float maxY = (canvasRect.height() + displayRect.height()) / 2.0f;
        return new PointF(Math.max(-maxX, Math.min(maxX, x)) - tx, Math.max(-maxY, Math.min(maxY, y)) - ty);
    }

    public final boolean hasHorizontalOffset() {
        return !lockedX;
    }

    public final boolean hasVerticalOffset() {
        return !lockedY;
    }

    public final void reset() {
        lockedX = false;
        lockedY = false;
        pendingX = 0;
        pendingY = 0;
    }
}
