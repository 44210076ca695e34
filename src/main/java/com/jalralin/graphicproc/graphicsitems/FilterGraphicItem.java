/*
 * Abstract item that holds a source image's size, its position mode and its filter settings, and
 * places the image inside the item's layout area through the inherited matrix. relayout picks the
 * width/height order from isSwapped and calls computeMatrix. computeMatrix builds the transform
 * from flips and rotation about the image centre, a fit scale and centring, then applies the
 * positionMode adjustment. getRect and updateBounds read that matrix afterwards, so they reflect
 * the last relayout. saveState and restoreState copy the persisted fields to and from the
 * inherited stateBundle, with the filters stored as cloned Parcelables.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;

import com.jalralin.graphicproc.GraphicsPrefs;
import com.jalralin.graphicproc.filter.ISCropFilter;
import com.jalralin.graphicproc.filter.ISGPUFilter;
import com.google.gson.annotations.SerializedName;

public abstract class FilterGraphicItem extends GraphicItem {
    @SerializedName("II_1")
    protected String orgFileUri;

    /**
     * Image size in pixels, used as the source rectangle that the matrix maps. relayout passes
     * these two in swapped order when the item is turned a quarter turn.
     */
    @SerializedName("II_3")
    protected int width;
    @SerializedName("II_4")
    protected int height;
    @SerializedName("II_2")
    protected int fillMode = 0;
    @SerializedName("II_5")
    protected int orgImageWidth = 0;
    @SerializedName("II_6")
    protected int orgImageHeight = 0;
    @SerializedName("II_7")
    protected int extraFlag = 0;
    @SerializedName("II_8")
    protected float outerBorder = 1.0f;
    /**
     * Read only through getMatrixValues; computeMatrix builds the inherited matrix and leaves this
     * one unchanged.
     */
    @SerializedName("II_9")
    protected Matrix matrix2 = new Matrix();
    /**
     * Picks the adjustment computeMatrix applies after centring. 2 scales the image to cover the
     * area, 3 and 4 align the top-left corner, and 5 and 6 align the bottom-right corner. The
     * default 1, like any other value, keeps the centred fit.
     */
    @SerializedName("II_10")
    protected int positionMode = 1;

    @SerializedName("II_11")
    protected ISGPUFilter gpuFilter = new ISGPUFilter();
    @SerializedName("II_12")
    protected ISCropFilter cropFilter = new ISCropFilter();

    /**
     * Transient, so the Gson field annotations used here do not serialize the renderer along with
     * the item.
     */
    protected transient NativeBitmap renderer = new NativeBitmap();

    public FilterGraphicItem(Context context) {
        super(context);
        // The renderer is switched off whenever the preferences report collage mode.
        renderer.setEnabled(!GraphicsPrefs.isCollageMode(this.context));
    }

    public final float getOuterBorder() {
        return outerBorder;
    }

    /**
     * Returns a new 9-element array in android.graphics.Matrix value order on every call, so
     * callers may change it without touching matrix2.
     */
    public final float[] getMatrixValues() {
        float[] matrixValues = new float[9];
        matrix2.getValues(matrixValues);
        return matrixValues;
    }

    /**
     * The area is always passed first. When the rotation makes the image lie sideways, height and
     * width are given as the image size so the fit scale matches the rotated footprint.
     */
    public void relayout() {
        if (isSwapped()) {
            computeMatrix(layoutWidth, layoutHeight, height, width);
        } else {
            computeMatrix(layoutWidth, layoutHeight, width, height);
        }
    }

    /**
     * itemWidth and itemHeight are the area to fill, and viewWidth and viewHeight are the image
     * size as oriented. If renderer is null, the method returns early and leaves both matrix and
     * scale as they were.
     */
    final void computeMatrix(final int itemWidth, final int itemHeight, final int viewWidth, final int viewHeight) {
        if (renderer == null) {
            return;
        }
        matrix.reset();

        // Takes the smaller ratio so the whole image fits, with 5 px of slack. Example: a 1000x500
        // area and a 2000x2000 image give min(505/2000, 1005/2000) = 0.2525.
        scale = Math.min((itemHeight + 5f) / viewHeight, (itemWidth + 5f) / viewWidth);

        // Moves the image centre to the origin, flips it, rotates it, then shifts it back by half
        // the swapped size. Example: a 400x200 image turned 90 degrees with a swapped layout spans
        // x -100..100 and y -200..200 after rotation; the shift of (100, 200) puts it at 0..200 by
        // 0..400.
        if (degree != 0 || hFlip || vFlip) {
            int swapWidth = width;
            int swapHeight = height;
            if (isSwapped()) {
                int temValue = swapWidth;
                swapWidth = swapHeight;
                swapHeight = temValue;
            }
            matrix.postTranslate(-width / 2.0f, -height / 2.0f);
            if (hFlip) {
                matrix.postScale(-1f, 1f, 0, 0);
            }
            if (vFlip) {
                matrix.postScale(1f, -1f, 0, 0);
            }
            matrix.postRotate(degree);
            matrix.postTranslate(swapWidth / 2.0f, swapHeight / 2.0f);
        }

        matrix.postScale((float) scale, (float) scale, 0, 0);
        // Centres the scaled image in the area. In the example above the image becomes 505 px
        // square, so dx = (1000-505)/2 = 247.5 and dy = (500-505)/2 = -2.5.
        float dx = (float) (itemWidth - viewWidth * scale) / 2.0f;
        float dy = (float) (itemHeight - viewHeight * scale) / 2.0f;
        matrix.postTranslate(dx, dy);

        // The transformed bounds of the image are needed so the alignment modes below can move its
        // edges to the area's edges.
        RectF destRect = new RectF();
        RectF sourceRect = new RectF(0, 0, width, height);
        matrix.mapRect(destRect, sourceRect);

        switch (positionMode) {
            case 3:
                matrix.postTranslate(-destRect.left, -destRect.top);
                break;
            case 4:
                matrix.postTranslate(-destRect.left, -destRect.top);
                break;
            case 5:
                matrix.postTranslate(itemWidth - destRect.right, itemHeight - destRect.bottom);
                break;
            case 6:
                matrix.postTranslate(itemWidth - destRect.right, itemHeight - destRect.bottom);
                break;
            case 2:
                // Cover mode scales about the area centre by the larger ratio, so the image fills
                // both sides. In the example the ratio is max(1005/505, 505/505), about 1.99.
                // scale is multiplied by the same ratio so it still holds the total factor.
                double radio = Math.max((itemWidth + 5f) / (scale * viewWidth), (itemHeight + 5f) / (scale * viewHeight));
                matrix.postScale((float) radio, (float) radio, itemWidth / 2f, itemHeight / 2f);
                scale *= radio;
                break;
            default:
                break;
        }
    }

    @Override
    public final RectF getRect() {
        // Uses the current matrix, so the rectangle is only up to date after relayout or
        // updateBounds has run.
        RectF destRect = new RectF();
        RectF sourceRect = new RectF(0, 0, width, height);
        matrix.mapRect(destRect, sourceRect);
        return destRect;
    }

    @Override
    public void release() {
        // The lock is on the class, so recycle calls from all instances run one at a time.
        synchronized (FilterGraphicItem.class) {
            if (renderer != null) {
                renderer.recycle();
            }
        }
    }

    public final int getPositionMode() {
        return positionMode;
    }

    public final void setPositionModeToFit() {
        this.positionMode = 2;
    }

    public final Bitmap getBitmap() {
        return renderer.getFilteredBitmap();
    }

    public final String getOrgFileUri() {
        return orgFileUri;
    }

    /**
     * Returns the stored size without the swap that relayout applies for rotation.
     */
    public final int getHeight2() {
        return height;
    }

    public final int getWidth2() {
        return width;
    }

    /**
     * 更新物品的边界点
     */
    public final void updateBounds() {
        // 重新布局
        relayout();
        // Maps the inherited srcPoints through the matrix that relayout has just rebuilt and
        // stores the result in dstPoints.
        matrix.mapPoints(dstPoints, srcPoints);
    }

    @Override
    public final void saveState() {
        // The base fields are written first; this class then adds its own keys to the same bundle.
        super.saveState();
        stateBundle.putString("OrgFileUri", orgFileUri);
        stateBundle.putInt("Width", width);
        stateBundle.putInt("Height", height);
        stateBundle.putFloat("mOuterBorder", outerBorder);
        stateBundle.putInt("PositionMode", positionMode);

        stateBundle.putInt("OrgImageWidth", orgImageWidth);
        stateBundle.putInt("OrgImageHeight", orgImageHeight);

        // The bundle gets clones, so later edits to the live filters do not change the saved
        // snapshot. If cloning fails, the error is only printed and any filter not yet stored is
        // left out.
        try {
            stateBundle.putParcelable("gpuFilter", (Parcelable) gpuFilter.clone());
            stateBundle.putParcelable("cropFilter", (Parcelable) cropFilter.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void restoreState() {
        super.restoreState();
        // super.restoreState always runs. This class's fields stay unchanged if the bundle is
        // empty or was saved without a positive LayoutWidth.
        if (stateBundle.size() <= 0 || stateBundle.getInt("LayoutWidth") <= 0)
            return;
        orgFileUri = stateBundle.getString("OrgFileUri");
        width = stateBundle.getInt("Width");
        height = stateBundle.getInt("Height");
        // The fallback values match the field initializers, so keys missing from older bundles
        // give the default state.
        outerBorder = stateBundle.getFloat("mOuterBorder", 1.0f);
        positionMode = stateBundle.getInt("PositionMode", 1);

        orgImageWidth = stateBundle.getInt("OrgImageWidth", 0);
        orgImageHeight = stateBundle.getInt("OrgImageHeight", 0);

        // A filter is replaced only if the bundle holds one; otherwise the current filter is kept.
        ISGPUFilter parcelable1 = (ISGPUFilter) stateBundle.getParcelable("gpuFilter");
        if (parcelable1 != null) {
            gpuFilter = parcelable1;
        }
        ISCropFilter parcelable2 = (ISCropFilter) stateBundle.getParcelable("cropFilter");
        if (parcelable2 != null) {
            cropFilter = parcelable2;
        }
    }

    /**
     * True when the rounded angle modulo 360 lies in [90,180) or [270,360), which are the ranges
     * where width and height trade places. For example, 100.4 rounds to 100 and counts as swapped,
     * while 45 does not. It is always false for a square layout. Negative angles leave a negative
     * remainder, so an angle such as -90 is not counted as swapped.
     */
    final boolean isSwapped() {
        if (layoutWidth == layoutHeight) {
            return false;
        }
        final int degree = Math.round(getDegree()) % 360;
        if (degree >= 90 && degree < 180) {
            return true;
        }
        if (degree >= 270 && degree < 360) {
            return true;
        }
        return false;
    }
}
