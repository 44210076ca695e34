/*
 * Base for editable overlay items that carry a frame and a time window. Fields tagged with
 * SerializedName are what Gson stores and loads, while the transient paint and draw filter are
 * rebuilt by the constructor. Rotate, scale and translate pass through to the parent and then call
 * refresh, so a subclass can rebuild derived state after each change. fitToContainer maps the item
 * into a container of another size, and computeBounds then clips the mapped frame to that
 * container and shifts the matrix so that the clipped area starts at the origin.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import com.jalralin.baseutils.util.DeviceInfo;
import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.encoder.MatrixUtils;
import com.jalralin.graphicproc.GraphicsPrefs;
import com.jalralin.graphicproc.R;
import com.google.gson.annotations.SerializedName;

/**
 * Base class of items that have a border and a visible time range.
 */
public abstract class BorderItem extends GraphicItem
{
    /**
     * The short keys are the names held in saved JSON, so changing one drops that value from data
     * saved earlier.
     */
    @SerializedName("BOI_1")
    protected RectF bounds;
    /**
     * Sixteen floats, set to an identity 4x4 matrix by the constructor.
     */
    @SerializedName("BOI_2")
    protected float[] matrixValues;
    @SerializedName("BOI_3")
    protected int layer;
    /**
     * boundPadding, boundWidth and boundRoundCornerWidth hold pixels; the constructor converts
     * them from dp.
     */
    @SerializedName("BOI_4")
    protected int boundPadding;
    @SerializedName("BOI_5")
    protected int boundWidth;
    @SerializedName("BOI_6")
    protected int boundRoundCornerWidth;

    /**
     * 这是一个时间范围,不是视频长度的概念
     */
    @SerializedName("BOI_7")
    protected long startTime = 0;
    /**
     * Long.MAX_VALUE leaves the window open-ended, and restoreState falls back to the same value.
     */
    @SerializedName("BOI_8")
    protected long endTime = Long.MAX_VALUE;

    @SerializedName("BOI_9")
    protected boolean enabled2 = false;
    @SerializedName("TI_10")
    public int colorIndex;
    @SerializedName("TI_11")
    public int styleIndex;

    /**
     * Transient, so Gson skips the paint and the filter and each instance builds its own.
     */
    protected final transient Paint borderPaint;
    protected final transient DrawFilter drawFilter;

    public BorderItem(Context context) {
        super(context);
        this.bounds = new RectF();
        this.matrixValues = new float[16];
        this.colorIndex = -1;
        this.styleIndex = -1;
        MatrixUtils.setIdentity(this.matrixValues);

        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Clears no flags and adds anti-aliasing, dithering and bitmap filtering to whatever is
        // drawn through a canvas using this filter.
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(this.context.getResources().getColor(R.color.border_color));

        // Padding and corner radius are fixed dp values. Border width is read from GraphicsPrefs
        // when the item is built, and only restoreState replaces it later.
        this.boundPadding = DimensionUtils.dpToPx(this.context, 5);
        this.boundWidth = DimensionUtils.dpToPx(this.context, GraphicsPrefs.getBoundWidth(this.context));
        this.boundRoundCornerWidth = DimensionUtils.dpToPx(this.context, 2);
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    /**
     * Rewrites the shared bounds field to (0, 0, layoutWidth, layoutHeight) on each call and
     * returns that same instance, so a caller that edits it changes this item's field until the
     * next call.
     */
    public final RectF getBounds() {
        bounds.set(0, 0, layoutWidth, layoutHeight);
        return bounds;
    }

    /**
     * The window is widened by 2000 on both ends, in the units of startTime and endTime. With
     * startTime 5000 and endTime 8000, times from 3000 through 10000 pass.
     */
    @Override
    public final boolean isTouchable(long time) {
        //当传入的时间在startTime和endTime这个范围内，可以触摸；
        //否则比User的视觉稍微提前2秒钟就摸不了了
        return startTime - 2000 <= time && time - 2000 <= endTime;
    }

    /**
     * 旋转
     */
    @Override
    public final void rotateBy(float rotation, final float anchorX, float anchorY) {
        // refresh runs after the parent has applied the rotation, so an override sees the new
        // transform.
        super.rotateBy(rotation, anchorX, anchorY);
        refresh();
    }

    /**
     * 缩放
     */
    @Override
    public final void scaleBy(float scale, float anchorX, float anchorY) {
        super.scaleBy(scale, anchorX, anchorY);
        refresh();
    }

    /**
     * 位移
     */
    @Override
    public final void translateBy(float dx, float dy) {
        super.translateBy(dx, dy);
        refresh();
    }

    public final float[] getMatrixValues() {
        return this.matrixValues;
    }

    /**
     * Does nothing here. It runs after each rotate, scale and translate, and subclasses can
     * override it to rebuild what depends on the transform.
     */
    public void refresh() {

    }

    public abstract Bitmap renderBitmap(Matrix matrix, int targetWidth, int targetHeight);

    /**
     * fitMatrix is overwritten with the item's matrix, scaled into the container and rotated about
     * the scaled centre, and is then clipped and shifted by computeBounds. The result is false,
     * with dstRect filled with -10000, when none of the item lands inside.
     */
    public final boolean fitToContainer(int containerWidth, int containerHeight, float rotate, RectF dstRect, Matrix fitMatrix) {
        Logger.e("BorderItem", "containerSize=" + containerWidth + "," + containerHeight + "," + rotate);
        float scale;
        if (DeviceInfo.isWidthBasedLayout()) {
            scale = (float) containerWidth / (float) layoutWidth;
        } else {
            // The layout width is stretched to the container's longer side, as if the container
            // were a square of that side. For 1080x1920 over a layoutWidth of 540, the scale is
            // 1920/540, about 3.56.
            scale = (float) Math.max(containerWidth, containerHeight) / (float) layoutWidth;
        }

        fitMatrix.set(matrix);
        fitMatrix.postScale(scale, scale);
        fitMatrix.postRotate(rotate, getCenterX() * scale, getCenterY() * scale);

        // Recentres that square on the real container by shifting half the excess off the short
        // axis. For 1080x1920 the shift is -(1920-1080)/2 = -420 on x, and a square container
        // needs no shift.
        if (!DeviceInfo.isWidthBasedLayout()) {
            if (containerWidth < containerHeight) {
                fitMatrix.postTranslate(-(containerHeight - containerWidth) / 2f, 0);
            } else if (containerWidth > containerHeight) {
                fitMatrix.postTranslate(0, -(containerWidth - containerHeight) / 2f);
            }
        }

        return computeBounds(fitMatrix, (float) containerWidth, (float) containerHeight, dstRect);
    }

    /**
     * Takes the corners at srcPoints 0/1 and 4/5 and insets them by padding plus border width,
     * which leaves the frame out. It maps that rectangle through fitMatrix and clips it to
     * 0..width and 0..height.
     */
    protected boolean computeBounds(Matrix fitMatrix, float width, float height, RectF dstRect) {
        RectF srcDstRect = new RectF(
                srcPoints[0] + boundPadding + boundWidth,
                srcPoints[1] + boundPadding + boundWidth,
                srcPoints[4] - boundPadding - boundWidth,
                srcPoints[5] - boundPadding - boundWidth);

        RectF _srcRectF = new RectF();
        fitMatrix.mapRect(_srcRectF, srcDstRect);
        float left = _srcRectF.left;
        float top = _srcRectF.top;
        float dstWidth = _srcRectF.width();
        float dstHeight = _srcRectF.height();
        Logger.e("BorderItem", "dstSize1=" + dstWidth + "," + dstHeight);

        // Each edge is clipped separately. A mapped rect from x -20 to 80 becomes left 0 with
        // width 80, and with a width of 60 it loses another 20, ending at 0..60.
        if (_srcRectF.left < 0) {
            dstWidth = dstWidth + _srcRectF.left;
            left = 0;
            Logger.e("BorderItem", "dstSize2=" + dstWidth + "," + dstHeight);
        }

        if (_srcRectF.top < 0) {
            dstHeight = dstHeight + _srcRectF.top;
            top = 0;
            Logger.e("BorderItem", "dstSize3=" + dstWidth + "," + dstHeight);
        }

        if (_srcRectF.right > width) {
            dstWidth = dstWidth - (_srcRectF.right - width);
            Logger.e("BorderItem", "dstSize4=" + dstWidth + "," + dstHeight);
        }

        if (_srcRectF.bottom > height) {
            dstHeight = dstHeight - (_srcRectF.bottom - height);
            Logger.e("BorderItem", "dstSize5=" + dstWidth + "," + dstHeight);
        }

        // Shifts the matrix so that drawing with fitMatrix puts the clipped area's top-left corner
        // at (0, 0).
        fitMatrix.postTranslate(-left, -top);
        Logger.e("BorderItem", "dstSize=" + dstWidth + "," + dstHeight);

        // A zero or negative size means nothing remains inside the container. The -10000 values
        // mark dstRect as unusable, and the false return says the same.
        if (dstWidth <= 0f || dstHeight <= 0f) {
            dstRect.left = -10000f;
            dstRect.top = -10000f;
            dstRect.right = -10000f;
            dstRect.bottom = -10000f;
            return false;
        } else {
            dstRect.left = left;
            dstRect.top = top;
            dstRect.right = left + dstWidth;
            dstRect.bottom = top + dstHeight;
            return true;
        }
    }

    @Override
    public void saveState() {
        super.saveState();
        stateBundle.putLong("StartTime", startTime);
        stateBundle.putLong("EndTime", endTime);
        stateBundle.putInt("BoundWidth", boundWidth);
        stateBundle.putInt("BoundPadding", boundPadding);
        stateBundle.putInt("BoundRoundCornerWidth", boundRoundCornerWidth);
    }

    @Override
    public void restoreState() {
        super.restoreState();
        // With an empty bundle the current values are kept. Otherwise, missing time keys fall back
        // to 0 and Long.MAX_VALUE, and missing size keys fall back to 0.
        if (stateBundle.size() > 0) {
            startTime = stateBundle.getLong("StartTime", 0);
            endTime = stateBundle.getLong("EndTime", Long.MAX_VALUE);
            boundWidth = stateBundle.getInt("BoundWidth");
            boundPadding = stateBundle.getInt("BoundPadding");
            boundRoundCornerWidth = stateBundle.getInt("BoundRoundCornerWidth");
        }
    }

    /**
     * Takes the upright box around the four mapped corners in dstPoints, so a rotated item gets
     * the smallest axis-aligned rectangle that holds it. A new RectF is returned on each call.
     */
    @Override
    public final RectF getRect() {
        float minx = Math.min(Math.min(Math.min(dstPoints[0], dstPoints[2]), dstPoints[4]), dstPoints[6]);
        float maxx = Math.max(Math.max(Math.max(dstPoints[0], dstPoints[2]), dstPoints[4]), dstPoints[6]);
        float miny = Math.min(Math.min(Math.min(dstPoints[1], dstPoints[3]), dstPoints[5]), dstPoints[7]);
        float maxy = Math.max(Math.max(Math.max(dstPoints[1], dstPoints[3]), dstPoints[5]), dstPoints[7]);
        return new RectF(minx, miny, maxx, maxy);
    }

    public final boolean isEnabled2() {
        return enabled2;
    }

    public final void setEnabled2(boolean enabled2) {
        this.enabled2 = enabled2;
    }
}
