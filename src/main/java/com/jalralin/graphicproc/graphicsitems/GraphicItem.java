/*
 * Base for drawable items placed on a layout. A transform matrix maps srcPoints, the item's four
 * corners plus centre, into dstPoints, and the geometry queries (centre, width, height, scale
 * ratio, rotation) read those mapped points. rotateBy, scaleBy and translateBy post-concatenate
 * onto the matrix and remap dstPoints. Changes made straight on getMatrix() leave dstPoints stale
 * until one of them or restoreState runs. State is kept two ways: Gson keys via SerializedName,
 * and a Bundle that saveState fills and restoreState reads back, with subclasses calling super
 * first and then adding their own keys.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StackTraceUtils;
import com.google.gson.annotations.SerializedName;

public abstract class GraphicItem {
    /**
     * Held as the application context, and transient, so Gson leaves it out.
     */
    protected final transient Context context;
    protected final transient Bundle stateBundle = new Bundle();
    /**
     * Gson key names; renaming one stops previously saved JSON from filling that field.
     */
    @SerializedName("BI_1")
    protected int zIndex = -1;
    @SerializedName("BI_2")
    protected int groupIndex = -1;
    @SerializedName("BI_3")
    protected double scale = 1;
    @SerializedName("BI_4")
    protected float degree = 0.0f;
    @SerializedName("BI_5")
    protected int layoutWidth;
    @SerializedName("BI_6")
    protected int layoutHeight;
    @SerializedName("BI_7")
    protected boolean selected;
    @SerializedName("BI_8")
    protected boolean visible = true;
    @SerializedName("BI_9")
    protected boolean enabled = true;
    @SerializedName("BI_10")
    protected Matrix matrix = new Matrix();
    @SerializedName("BI_11")
    protected int bgColor = -1;
    /**
     * srcPoints holds the untransformed shape in the ten-float layout described in containsPoint,
     * and dstPoints is its image under matrix.
     */
    @SerializedName("BI_12")
    protected float[] srcPoints = new float[10];
    @SerializedName("BI_13")
    protected float[] dstPoints = new float[10];
    @SerializedName("BI_14")
    protected boolean vFlip = false;
    @SerializedName("BI_15")
    protected boolean hFlip = false;

    public GraphicItem(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract void release();

    public abstract RectF getRect();

    public final Matrix getMatrix() {
        return this.matrix;
    }

    public final double getScale() {
        return this.scale;
    }

    public final void setScale(double scale) {
        this.scale = scale;
    }

    public final float getDegree() {
        return this.degree;
    }

    public final void setDegree(float degree) {
        this.degree = degree;
    }

    public final int getZIndex() {
        return this.zIndex;
    }

    public final void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public final int getGroupIndex() {
        return this.groupIndex;
    }

    public final void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public final int getLayoutWidth() {
        return this.layoutWidth;
    }

    /**
     * Stores even a non-positive width, only logging a stack trace to locate the caller.
     */
    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
        if (layoutWidth <= 0) {
            Logger.e("restoreState", "mLayoutWidth is set to 0:");
            StackTraceUtils.logStackTrace();
        }
    }

    public final int getLayoutHeight() {
        return this.layoutHeight;
    }

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public boolean isTouchable(long currentTime) {
        return true;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public void drawContent(Canvas canvas) {
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Pivot (px, py) is in the same coordinates as dstPoints. Each change is applied after the
     * existing transform, and dstPoints are remapped.
     */
    public void rotateBy(float degrees, float px, float py) {
        this.matrix.postRotate(degrees, px, py);
        this.matrix.mapPoints(this.dstPoints, this.srcPoints);
    }

    public void scaleBy(float sx, float px, float py) {
        // scale tracks the cumulative uniform factor next to the matrix, e.g. 1 × 2 × 0.5 = 1.
        this.scale *= sx;
        this.matrix.postScale(sx, sx, px, py);
        this.matrix.mapPoints(this.dstPoints, this.srcPoints);
    }

    public void translateBy(float dx, float dy) {
        this.matrix.postTranslate(dx, dy);
        this.matrix.mapPoints(this.dstPoints, this.srcPoints);
    }

    public final PointF getCenter() {
        return new PointF(this.dstPoints[8], this.dstPoints[9]);
    }

    /*
     * Test whether or not the quadrangle given by srcPoints mapped through the matrix
     * contains the point (x, y).
     */

    public boolean containsPoint(float x, float y) {
        /*
         * [dstPoints]
         * The four vertices of the quadrangle and the center are stored in an array.
         * E.g. {x0, y0, x1, y1, x2, y2, x3, y3, cx, cy}
         *       v0      v1      v2      v3      center
         */
        float[] dstPoints = new float[10];
        // Maps into a local array, so hit-testing uses the current matrix even when dstPoints is
        // stale.
        this.matrix.mapPoints(dstPoints, this.srcPoints);

        /*
         * If the value of one element is NaN, return true.
         */
        boolean hasNaN = false;
        for (int i = 0; i < dstPoints.length; i++) {
            if (Float.isNaN(dstPoints[i])) {
                hasNaN = true;
                break;
            }
        }

        if (!hasNaN) {
            PointF v0 = new PointF(dstPoints[0], dstPoints[1]);
            PointF v1 = new PointF(dstPoints[2], dstPoints[3]);
            PointF v2 = new PointF(dstPoints[4], dstPoints[5]);
            PointF v3 = new PointF(dstPoints[6], dstPoints[7]);
            PointF p = new PointF(x, y);

            boolean isP_v0v1Acute = GeometryUtils.isAcuteAngle(v0, v1, p);
            boolean isP_v1v2Acute = GeometryUtils.isAcuteAngle(v1, v2, p);
            boolean isP_v2v3Acute = GeometryUtils.isAcuteAngle(v2, v3, p);
            boolean isP_v3v0Acute = GeometryUtils.isAcuteAngle(v3, v0, p);

            // The point counts as inside only when all four edge tests pass.
            return isP_v0v1Acute && isP_v1v2Acute && isP_v2v3Acute && isP_v3v0Acute;
        }
        return true;
    }

    public final float getWidth() {
        // Width is the mapped v0–v1 edge and height the v1–v2 edge, so both include scaling.
        return GeometryUtils.getDistance(this.dstPoints[0], this.dstPoints[1],
                this.dstPoints[2], this.dstPoints[3]);
    }

    public final float getHeight() {
        return GeometryUtils.getDistance(this.dstPoints[2], this.dstPoints[3],
                this.dstPoints[4], this.dstPoints[5]);
    }

    public final float getCenterX() {
        return this.dstPoints[8];
    }

    public final float getCenterY() {
        return this.dstPoints[9];
    }

    public final float getScaleRatio() {
        float[] src = this.srcPoints;
        float[] dst = this.dstPoints;
        float originW = GeometryUtils.getDistance(src[0], src[1], src[2], src[3]);
        // E.g. a source edge of 100 and a mapped edge of 150 give 1.5; rotation and translation
        // leave the ratio unchanged.
        return GeometryUtils.getDistance(dst[0], dst[1], dst[2], dst[3]) /
                originW;
    }

    public final float getRotation() {
        float[] src = this.srcPoints;
        float[] dst = this.dstPoints;
        PointF v0 = new PointF(src[0], src[1]);
        PointF v1 = new PointF(src[2], src[3]);
        PointF w0 = new PointF(dst[0], dst[1]);
        PointF w1 = new PointF(dst[2], dst[3]);
        PointF a = new PointF(v1.x - v0.x, v1.y - v0.y);
        PointF b = new PointF(w1.x - w0.x, w1.y - w0.y);

        // acos of the normalised dot product gives only 0–180 degrees, with no direction.
        float angle =
                (float) Math.toDegrees(Math.acos((a.x * b.x + a.y * b.y) / (a.length() * b.length())));

        float dx = w1.x - w0.x;
        float dy = w1.y - w0.y;
        // Mapped edges pointing up (dy < 0, dx non-zero) are reflected to 360 − angle. E.g. source
        // (100,0) and mapped (−70.7,−70.7) give 135, then 225. With dx exactly 0 no reflection
        // happens.
        if (dx < 0.0f && dy < 0.0f) {
            angle = 360.0f - angle;
        } else if (dx > 0.0f && dy < 0.0f) {
            angle = 360.0f - angle;
        }
        return angle;
    }

    /**
     * Both getters return the live arrays, so callers writing into them change the item.
     */
    public final float[] getSrcPoints() {
        return this.srcPoints;
    }

    public final float[] getDstPoints() {
        return this.dstPoints;
    }

    public void saveState() {
        Bundle bundle = this.stateBundle;
        float[] values = new float[9];
        // All nine matrix values are saved as one float array.
        this.matrix.getValues(values);
        bundle.putFloatArray("Matrix", values);
        this.stateBundle.putDouble("Scale", this.scale);
        this.stateBundle.putFloat("Degree", this.degree);
        this.stateBundle.putInt("BGColor", this.bgColor);
        this.stateBundle.putInt("LayoutWidth", this.layoutWidth);
        this.stateBundle.putInt("LayoutHeight", this.layoutHeight);
        this.stateBundle.putBoolean("IsVFlip", this.vFlip);
        this.stateBundle.putBoolean("IsHFlip", this.hFlip);
        this.stateBundle.putBoolean("IsSelected", this.selected);
    }

    public void restoreState() {
        // Nothing is restored from an empty bundle, or from one whose saved width is not positive.
        if (this.stateBundle.size() > 0 && this.stateBundle.getInt("LayoutWidth") > 0) {
            this.scale = this.stateBundle.getDouble("Scale", 1.0d);
            this.degree = this.stateBundle.getFloat("Degree", 0.0f);
            this.bgColor = this.stateBundle.getInt("BGColor", -1);
            this.layoutWidth = this.stateBundle.getInt("LayoutWidth");
            float[] values = this.stateBundle.getFloatArray("Matrix");
            if (values != null) {
                // dstPoints is remapped right away, so the geometry getters match the restored
                // matrix.
                this.matrix.setValues(values);
                this.matrix.mapPoints(this.dstPoints, this.srcPoints);
            }
            if (this.layoutWidth <= 0) {
                Logger.e("restoreState", "mLayoutWidth is set to 0:");
                StackTraceUtils.logStackTrace();
            }
            this.layoutHeight = this.stateBundle.getInt("LayoutHeight");
            this.vFlip = this.stateBundle.getBoolean("IsVFlip", false);
            this.hFlip = this.stateBundle.getBoolean("IsHFlip", false);
            this.selected = this.stateBundle.getBoolean("IsSelected", false);
        }
    }

    public abstract void draw(Canvas canvas);

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
