package com.jalralin.baseutils.shape;

import android.graphics.PointF;

/** An editable handle of a clip shape: a corner vertex or the middle of a straight edge. */
public final class ControlPoint {
    private final PointF position;
    private final float width;
    private final float height;
    private final boolean corner;

    ControlPoint(PointF position, float width, float height, boolean corner) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.corner = corner;
    }

    public PointF getPosition() {
        return position;
    }

    /** Horizontal extent of the edge the handle sits on, 0 for a corner. */
    public float getWidth() {
        return width;
    }

    /** Vertical extent of the edge the handle sits on, 0 for a corner. */
    public float getHeight() {
        return height;
    }

    /** Edges are straight lines, so the curvature is 0. */
    public float getCurvature() {
        return 0f;
    }

    public boolean isStraight() {
        return true;
    }

    public boolean isCorner() {
        return corner;
    }
}
