/*
 * Wraps another drawable and forwards bounds, hotspot bounds, alpha, color filter, intrinsic size
 * and opacity to it, so it can stand in for that drawable. Its only own behavior is in draw: the
 * wrapped drawable is centered vertically on the whole canvas and then lifted by the fixed offset.
 * When the wrapped drawable is null, every call does nothing, the intrinsic size is zero and the
 * opacity is unknown.
 */
package com.jalralin.track.ui;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class OffsetDrawable extends Drawable {

    private final int offset;
    private final Drawable drawable;

    public OffsetDrawable(Drawable drawable, int offset) {
        this.drawable = drawable;
        this.offset = offset;
    }

    @Override
    public final void setBounds(Rect bounds) {
        super.setBounds(bounds);
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public final void setHotspotBounds(int left, int top, int right, int bottom) {
        super.setHotspotBounds(left, top, right, bottom);
        // Hotspot bounds are passed on only from API 21, so the wrapped drawable keeps its own on
        // older devices.
        if (drawable != null && Build.VERSION.SDK_INT >= 21) {
            drawable.setHotspotBounds(left, top, right, bottom);
        }
    }

    @Override
    public final int getIntrinsicWidth() {
        return drawable != null ? drawable.getIntrinsicWidth() : 0;
    }

    @Override
    public final int getIntrinsicHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : 0;
    }

    @Override
    public final void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        if (drawable != null) {
            drawable.setColorFilter(cf);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public final int getOpacity() {
        return drawable != null ? drawable.getOpacity() : PixelFormat.UNKNOWN;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (drawable != null) {
            // Centering uses the canvas height, not this drawable's bounds, with integer division;
            // e.g. canvas height 100, intrinsic height 20 and offset 5 give h = 50 - 10 = 40 and a
            // shift of 35, so a positive offset moves the drawable up.
            int h = canvas.getHeight() / 2 - drawable.getIntrinsicHeight() / 2;

            // Saving and restoring keeps the translation from affecting anything drawn on this
            // canvas afterwards.
            canvas.save();
            canvas.translate(0, h - offset);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
