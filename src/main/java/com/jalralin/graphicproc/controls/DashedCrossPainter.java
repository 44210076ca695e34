/*
 * Draws a dashed plus sign centred on a point, using an anti-aliased stroke paint built once in
 * the constructor from the given width and colour. The two Path objects are kept as fields and
 * reset on each draw, so repeated draws reuse them instead of allocating new paths.
 */
package com.jalralin.graphicproc.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public final class DashedCrossPainter {
    private Path verticalPath = new Path();
    private Path horizontalPath = new Path();
    private Context context;
    private Paint paint;

    private DashedCrossPainter(Context context, float strokeWidth, int strokeColor) {
        if (context == null) {
            throw new IllegalArgumentException("mContext may not be null");
        }
        this.context = context;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Uses dashes of 5 units on and 5 units off, with phase 1 shifting where the pattern
        // starts.
        paint.setPathEffect(new DashPathEffect(new float[]{5f, 5f, 5f, 5f}, 1));
    }

    public static DashedCrossPainter create(Context context, float strokeWidth, int strokeColor) {
        return new DashedCrossPainter(context, strokeWidth, strokeColor);
    }

    /**
     * radius is the length of each arm from the centre. For example, (100, 100) with radius 20
     * draws lines from 80 to 120 on both axes.
     */
    public final void drawCrosshair(Canvas canvas, float x, float y, float radius) {
        verticalPath.reset();
        verticalPath.moveTo(x, y - radius);
        verticalPath.lineTo(x, y + radius);

        horizontalPath.reset();
        horizontalPath.moveTo(x - radius, y);
        horizontalPath.lineTo(x + radius, y);

        canvas.drawPath(verticalPath, paint);
        canvas.drawPath(horizontalPath, paint);
    }
}
