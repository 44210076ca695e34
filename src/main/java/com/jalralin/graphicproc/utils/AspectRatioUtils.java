package com.jalralin.graphicproc.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.jalralin.baseutils.util.DimensionUtils;

/** Rectangles of a ratio fitted into an area, and the preview area of the edit screens. */
public final class AspectRatioUtils {

    /** Width over height of a width x height frame, e.g. 1920 x 1080 gives 1.778. */
    public static float getRatio(int width, int height) {
        return (float) width / (float) height;
    }

    /** The largest rectangle of ratio (width / height) centred in area. */
    public static Rect fitToRatio(Rect area, float ratio) {
        if (area == null || area.isEmpty() || ratio <= 0) {
            return new Rect(area != null ? area : new Rect());
        }
        int width = area.width();
        int height = Math.round(width / ratio);
        if (height > area.height()) {
            height = area.height();
            width = Math.round(height * ratio);
        }
        int left = area.left + (area.width() - width) / 2;
        int top = area.top + (area.height() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /** The whole screen, portrait (short side wide) or landscape (long side wide). */
    public static Rect getAspectRect(Context context, boolean landscape) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        return landscape ? new Rect(0, 0, longSide, shortSide) : new Rect(0, 0, shortSide, longSide);
    }

    /**
     * The preview area of an edit screen in portrait: the screen less the 56dp tool bar and the
     * timeline, whose track rows are 30dp each.
     */
    public static Rect getPreviewRect(Context context, int trackCount) {
        Rect rect = getAspectRect(context, false);
        rect.bottom -= DimensionUtils.dpToPx(context, 56f + 30f * Math.max(0, trackCount));
        if (rect.bottom < rect.top) {
            rect.bottom = rect.top;
        }
        return rect;
    }

    public static Rect calculateItemRect(Context context, int trackCount) {
        return getPreviewRect(context, trackCount);
    }

    public static Rect computeRect(Context context, int trackCount) {
        return getPreviewRect(context, trackCount);
    }
}
