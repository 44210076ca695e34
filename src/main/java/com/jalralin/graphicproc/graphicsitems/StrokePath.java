/*
 * A Path that is also one drawn stroke. It keeps its own paint, its own matrix and the points it
 * was built from, and it turns each new point into a quadratic curve so the line stays smooth.
 * DoodleItem sets its color, width and eraser mode and draws it under its matrix.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.jalralin.baseutils.util.DimensionUtils;

import java.util.ArrayList;

//StrokePath 自己的矩阵,自己的位置旋转缩放信息
public final class StrokePath extends Path {
    private Context context;
    private int color = 0xffff0000;
    /**
     * Stroke width is in dp, and the constructor and setStrokeWidth convert it to pixels for the
     * paint.
     */
    private float strokeWidth = 12f;
    private int alpha = 0xff;
    private Matrix matrix;
    private Paint paint;
    private ArrayList<PointF> points;
    private PointF lastPoint;

    //一条线的点个数
    public final int getPointCount() {
        return points.size();
    }
    public StrokePath(Context context) {
        super();
        this.context = context;
        lastPoint = null;
        points = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DimensionUtils.dpToPx(context, strokeWidth));
        paint.setColor(color);
        paint.setAlpha(alpha);

        //新建一个单位矩阵
        matrix = new Matrix();
    }

    public final Matrix getMatrix() {
        return this.matrix;
    }

    public final void setColor(int color) {
        // Paint.setColor also takes alpha from the color's top byte, which replaces the alpha set
        // in the constructor.
        this.color = color;
        paint.setColor(color);
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(DimensionUtils.dpToPx(context, this.strokeWidth));
    }

    public final void setEraser(boolean eraser) {
        // Only true changes the paint, so passing false later leaves an eraser paint as it is.
        if (eraser) {
            paint.setColor(0);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        }
    }

    public final ArrayList<PointF> getPoints() {
        return this.points;
    }

    public synchronized final void addPoint(PointF point) {
        // The first point only starts the path. Later points equal to the last one are dropped and
        // not recorded.
        if (points.size() == 0) {
            lastPoint = point;
            this.moveTo(lastPoint.x, lastPoint.y);
            points.add(point);
            return;
        }
        float dx = Math.abs(point.x - lastPoint.x);
        float dy = Math.abs(point.y - lastPoint.y);
        // Each curve uses the previous point as its control and ends midway to the new one. Points
        // (0,0), (10,0) and (10,10) give curves ending at (5,0) and then (10,5), so the path stops
        // short of the last point.
        if (dx > 0 || dy > 0) {
            //画从上次的点到X的二次贝塞尔曲线,X-Y-Z的点序列就会出现一个X-Y的贝塞尔曲线
            final float cx = (point.x + lastPoint.x) / 2;
            final float cy = (point.y + lastPoint.y) / 2;
            this.quadTo(lastPoint.x, lastPoint.y, cx, cy);
            points.add(point);
            lastPoint = point;
        }

    }

    public final Paint getPaint() {
        return this.paint;
    }
}
