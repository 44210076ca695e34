/*
 * Freehand drawing layer that collects strokes as StrokePath objects, each with its own paint and
 * matrix. startStroke opens a stroke with the current color, width and eraser setting, and
 * addPoint extends the newest one. draw paints the grouped strokes first and the loose ones after,
 * each under its own matrix. containsPoint returns false, so hit tests do not pick this item.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class DoodleItem extends GraphicItem {
    private List<StrokePath> strokes = new ArrayList<>();
    private List<StrokePath> undoneStrokes = new ArrayList<>();
    /**
     * Grouped strokes, drawn and transformed before the loose strokes list.
     */
    private List<List<StrokePath>> strokeGroups = new ArrayList<>();
    private int strokeColor;
    private float strokeWidth;
    private boolean eraser;

    protected DoodleItem() {
        super(null);
    }

    //开启一条线
    public final void startStroke(float x, float y) {
        StrokePath stroke = new StrokePath(context);
        // The moveTo places the path's start but records no point. The first addPoint records its
        // own point and issues its own moveTo.
        stroke.moveTo(x, y);
        stroke.setColor(strokeColor);
        stroke.setStrokeWidth(strokeWidth);
        // Runs after setColor, so an eraser stroke ends with color 0 and the MULTIPLY mode
        // whatever strokeColor is.
        stroke.setEraser(eraser);
        strokes.add(stroke);
    }

    public final StrokePath getLastStroke() {
        return strokes.size() > 0 ? strokes.get(strokes.size() - 1) : null;
    }

    @Override
    public final boolean isTouchable(final long time) {
        return true;
    }

    @Override
    public final boolean containsPoint(final float x, final float y) {
        return false;
    }

    //不断添加点组成一个线
    public synchronized final void addPoint(PointF point) {
        if (getLastStroke() != null)
            getLastStroke().addPoint(point);
    }

    /**
     * Adds round dots at both ends of the path: one at the first point and one at the midpoint of
     * the last two points, which is where StrokePath's curves stop. A single point gets only the
     * dot. The paint's style is changed and left as set.
     */
    private static void drawStroke(Canvas canvas, StrokePath stroke) {
        ArrayList<PointF> points = stroke.getPoints();
        Paint paint = stroke.getPaint();
        //画结束的点
        if (points.size() > 1) {

            PointF p = points.get(0);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(p.x, p.y, paint.getStrokeWidth() / 2, paint);

            PointF p2 = points.get(points.size() - 1);
            PointF last = points.get(points.size() - 2);
            canvas.drawCircle((p2.x + last.x) / 2, (p2.y + last.y) / 2, paint.getStrokeWidth() / 2, paint);

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(stroke, paint);
        } else {

            if (points.size() == 1) {
                PointF p = points.get(0);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(p.x, p.y, paint.getStrokeWidth() / 2, paint);
                canvas.drawPath(stroke, paint);
            }
        }
    }

    /**
     * Translation is applied before scaling, so the scale also stretches the shift. For example,
     * dx 10 with scale 2 about pivot 0 sends a point at 0 to 20. Each matrix is changed in place.
     */
    public final void transformStrokes(float dx, float dy, float scaleX, float scaleY, float pivotx, float pivoty) {

        //遍历每个笔画,都进行相同的位移缩放
        for (List<StrokePath> strokeGroup : strokeGroups) {
            for (StrokePath stroke : strokeGroup) {
                stroke.getMatrix().postTranslate(dx, dy);
                stroke.getMatrix().postScale(scaleX, scaleY, pivotx, pivoty);
            }
        }

        for (StrokePath stroke : strokes) {
            stroke.getMatrix().postTranslate(dx, dy);
            stroke.getMatrix().postScale(scaleX, scaleY, pivotx, pivoty);
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        // The setMatrix calls below replace the canvas matrix instead of adding to it, and this
        // save with the final restore puts the earlier matrix back.
        canvas.save();
        for (List<StrokePath> strokeGroup : strokeGroups) {
            for (StrokePath stroke : strokeGroup) {
                //根据每个笔画的matrix,给画布添加该矩阵,然后画画笔画
                canvas.setMatrix(stroke.getMatrix());
                drawStroke(canvas, stroke);
            }
        }

        for (StrokePath stroke : strokes) {
            //给画布添加每个笔画的矩阵,然后画具体的笔画线条
            canvas.setMatrix(stroke.getMatrix());
            drawStroke(canvas, stroke);
        }
        canvas.restore();
    }

    @Override
    public final RectF getRect() {
        RectF rect = new RectF(0, 0, layoutWidth, layoutHeight);
        return rect;
    }

    @Override
    public final void release() {
        if (strokes != null) {
            strokes.clear();
        }

        if (undoneStrokes != null) {
            undoneStrokes.clear();
        }

        strokeColor = Color.RED;
    }

}
