/*
 * Copies a GridImageItem's geometry, image and clip shape into a new item that draws the image
 * blurred and partly transparent inside the copied clip bounds, and takes no touches.
 * fromImageItem builds it, then moves it by the gap between the source's bounds centre and its
 * item centre. translateBy divides moves by fitScale and shifts the image, clip path and bounds
 * together so they stay aligned. draw scales the canvas by fitScale about half the shape centre
 * before clipping and drawing.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.jalralin.baseutils.util.ArrayUtils;
import com.jalralin.baseutils.util.CrashReporter;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class TranslucentImageItem extends GridImageItem {
    /**
     * Clip rectangle taken from the source shape's clip bounds.
     */
    private final RectF boundsRect = new RectF();
    /**
     * Returned by createClipPath as the clip.
     */
    private Path path;
    /**
     * Canvas scale in draw; a 10 px move at fitScale 2 shifts the item 5 units.
     */
    private float fitScale;
    /**
     * Blur radius 10, NORMAL style.
     */
    private BlurMaskFilter blurFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);

    /**
     * Private, so instances come only from fromImageItem.
     */
    private TranslucentImageItem(Context context) {
        super(context);
    }

    public static TranslucentImageItem fromImageItem(Context context, GridImageItem item) {
        if (item == null) {
            Logger.log("TranslucentImageItem", "imageItem is null, and return");
            // A null source gives a null result.
            return null;
        }
        TranslucentImageItem translucentImageItem = new TranslucentImageItem(context);

        try {
            // Copied into a new Matrix, so later changes here leave the source untouched.
            translucentImageItem.matrix = new Matrix(item.getMatrix());
            translucentImageItem.scale = item.getScale();
            translucentImageItem.degree = item.getDegree();
            translucentImageItem.layoutWidth = item.getLayoutWidth();
            translucentImageItem.layoutHeight = item.getLayoutHeight();
            translucentImageItem.selected = item.isSelected();
            translucentImageItem.enabled = item.isEnabled();
            translucentImageItem.srcPoints = ArrayUtils.copyFloats(item.getSrcPoints());
            translucentImageItem.dstPoints = ArrayUtils.copyFloats(item.getDstPoints());

            translucentImageItem.orgFileUri = item.getOrgFileUri();
            translucentImageItem.orgImageWidth = item.orgImageWidth;
            translucentImageItem.orgImageHeight = item.orgImageHeight;
            // Both renderer slots get the source's unfiltered bitmap.
            translucentImageItem.renderer.setSourceBitmap(item.renderer.getSourceBitmap());
            translucentImageItem.renderer.setFilteredBitmap(context, item.renderer.getSourceBitmap());
            translucentImageItem.fitScale = item.getFitScale();
            // If cloning throws, the exception is printed and the fields after this line keep
            // their defaults.
            translucentImageItem.mItemShape = (MaskShape) item.getShape().clone();
            translucentImageItem.path = new Path(item.getShape().getPath());
            translucentImageItem.boundsRect.set(item.mItemShape.getClipBounds());
            translucentImageItem.zIndex = item.getZIndex();
            // mIsSelected is set false whatever the source's state.
            translucentImageItem.mIsSelected = false;
            translucentImageItem.mShapeCenterX = item.getCenterX2();
            translucentImageItem.mShapeCenterY = item.getCenterY2();

        } catch (CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
        }

        float[] f;
        if (!ItemUtils.isGridImageItem(item)) {
            f = null;
        } else {
            RectF rect = item.getBoundsRect();
            if (rect == null) {
                f = null;
            } else {
                // Bounds centre (300, 400) and item centre (250, 400) give a shift of (50, 0).
                float dx = rect.centerX() - item.getCenterX();
                float dy = rect.centerY() - item.getCenterY();
                f = new float[]{dx, dy};
            }
        }
        if (f != null) {
            translucentImageItem.getMatrix().postTranslate(f[0], f[1]);
        }
        return translucentImageItem;
    }

    @Override
    public final RectF getBoundsRect() {
        return boundsRect;
    }

    @Override
    protected final Path createClipPath() {
        return path;
    }

    @Override
    public final boolean containsPoint(float touchX, float touchY) {
        // Always false, so touches never select this item.
        return false;
    }

    @Override
    public final void translateBy(float translateX, float translateY) {
        translateX /= fitScale;
        translateY /= fitScale;
        super.translateBy(translateX, translateY);
        // The clip path and bounds move by the same amount as the image.
        path.offset(translateX, translateY);
        boundsRect.offset(translateX, translateY);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Locks on GridImageItem's class object.
        synchronized (GridImageItem.class) {
            // getFilteredBitmap may write native pixels into the renderer's bitmap before the
            // check.
            if (ImageUtils.isBitmapValid(renderer.getFilteredBitmap())) {
                if (positionMode == 7) {
                    canvas.drawColor(Color.TRANSPARENT);
                }

                canvas.save();
                // The clip is applied after scaling, so boundsRect is in unscaled item units.
                canvas.scale(fitScale, fitScale, mShapeCenterX / 2.0f, mShapeCenterY / 2.0f);
                canvas.clipRect(boundsRect);
                try {
                    // Draw the image blurred and partly transparent
                    mBitmapPaint.setAlpha(191);
                    // Alpha 191 of 255 and the blur stay set on mBitmapPaint after this draw.
                    mBitmapPaint.setMaskFilter(blurFilter);
                    canvas.drawBitmap(renderer.getFilteredBitmap(), matrix, mBitmapPaint);
                } catch (Exception e) {
                    // Drawing errors are reported, not thrown, so restore still runs.
                    CrashReporter.report(context, e, "mBitmap=" + renderer);
                }
                canvas.restore();
            }
        }
    }
}
