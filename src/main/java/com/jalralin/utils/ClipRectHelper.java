package com.jalralin.utils;

import android.graphics.Point;
import android.graphics.Rect;

import com.jalralin.graphicproc.utils.AspectRatioUtils;

/**
 * Preview and canvas rectangles: the largest rectangle of a ratio centered in the available area.
 */
public final class ClipRectHelper {

    /**
     * Fits the ratio into bounds, kept within the screen; empty bounds stand for the whole screen.
     */
    public static Rect calculate(Rect bounds, float ratio, Point screenSize) {
        Rect area = new Rect(0, 0, screenSize.x, screenSize.y);
        if (bounds != null && !bounds.isEmpty() && !area.intersect(bounds)) {
            area.set(bounds);
        }
        return AspectRatioUtils.fitToRatio(area, ratio);
    }

    public static Rect calculateCanvasRect(Rect bounds, float ratio, Point screenSize) {
        return calculate(bounds, ratio, screenSize);
    }

    /**
     * A canvas that would take the full height leaves bottomMargin free at the bottom.
     */
    public static Rect calculateCanvasRect(Rect bounds, float ratio, int bottomMargin) {
        Rect area = new Rect(bounds);
        Rect fitted = AspectRatioUtils.fitToRatio(area, ratio);
        if (fitted.height() >= area.height()) {
            area.bottom -= bottomMargin;
            fitted = AspectRatioUtils.fitToRatio(area, ratio);
        }
        return fitted;
    }
}
