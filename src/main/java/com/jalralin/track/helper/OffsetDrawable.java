/*
 * Delegates bounds, hotspot bounds, alpha, color filter, intrinsic size and opacity to a wrapped
 * drawable. When drawing, it translates the canvas vertically so the wrapped drawable's intrinsic
 * height is centered on the canvas height, then raised by offsetY. A null wrapped drawable turns
 * the delegating calls into no-ops, with zero intrinsic size and unknown opacity.
 */
package com.jalralin.track.helper;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Wraps a drawable and draws it vertically centered, shifted up by a fixed offset.
 */
public final class OffsetDrawable extends Drawable {
    private final Drawable drawable;

    private final int offsetY;

    public OffsetDrawable(Drawable drawable, int offset) {
        this.drawable = drawable;
        this.offsetY = offset;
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
        // Hotspot bounds are forwarded only on API 21 and later; the wrapper itself always records
        // them through super.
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
    public final void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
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
            int center = canvas.getHeight() / 2;
            // Example: canvas height 100, intrinsic height 40 and offsetY 5 give 50 - 20 - 5 = 25
            // px down; only y moves, and x comes from the bounds set earlier.
            int offset = center - drawable.getIntrinsicHeight() / 2 - offsetY;
            // save and restore keep the translation from affecting whatever the canvas draws after
            // this drawable.
            canvas.save();
            canvas.translate(0, offset);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
