/*
 * Plain holder for an item's rectangle, rotation, optional start point and label.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.RectF;

public final class ItemSnapshot {
    private RectF mRect;
    private float mRotation;
    /**
     * Boxed, so the start coordinates read null until they are set.
     */
    private Float mStartX;
    private Float mStartY;
    private String mLabel;

    public final Float getStartX() {
        return mStartX;
    }

    public final void setStartX(float startX) {
        mStartX = startX;
    }

    public final Float getStartY() {
        return mStartY;
    }

    public final void setStartY(float startY) {
        mStartY = startY;
    }

    public final float getRotation() {
        return mRotation;
    }

    public final void setRotation(float rotation) {
        this.mRotation = rotation;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemSnapshot that = (ItemSnapshot) o;
        // Only the label and the rectangle decide equality; rotation and the start coordinates are
        // ignored.
        return java.util.Objects.equals(mLabel, that.mLabel) && java.util.Objects.equals(mRect, that.mRect);
    }
}
