/*
 * Paints one grid cell's bitmap through a BitmapShader placed by the item matrix and clipped to
 * the cell's MaskShape. When either of two selection flags is set, it also strokes a border in a
 * color chosen by those flags. Hit tests, bounds and border paths convert between the cell's own
 * coordinates and the container's scaled frame using the outer border factor, pivoting on half the
 * stored center values. draw and release lock the same class object, so a renderer is never
 * recycled while any cell is drawing.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import com.jalralin.baseutils.util.CrashReporter;
import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.graphicproc.GraphicsPrefs;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GridImageItem extends FilterGraphicItem {
    protected transient Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    protected transient Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    /**
     * Border stroke width in pixels, set to 2 dp at construction.
     */
    @SerializedName("GII_2")
    protected int borderWidth;
    @SerializedName("GII_1")
    protected MaskShape mItemShape;
    @SerializedName("GII_3")
    protected boolean mIsSelected;
    @SerializedName("GII_4")
    protected boolean mNeedsRedraw = false;
    @SerializedName("GII_5")
    protected boolean mFlipped = false;

    /**
     * Set by initShape; the scale pivots use half of these values, and exchangeItem passes the
     * container's layout size.
     */
    @SerializedName("GII_6")
    protected int mShapeCenterX;
    @SerializedName("GII_7")
    protected int mShapeCenterY;
    @SerializedName("GII_8")
    protected int swapBorderColor;
    @SerializedName("GII_9")
    protected int normalBorderColor;
    @SerializedName("GII_10")
    protected int selectedBorderColor;

    public GridImageItem(Context context) {
        super(context);
        borderWidth = DimensionUtils.dpToPx(context, 2f);
        swapBorderColor = GraphicsPrefs.getSwapBorderColor(context);
        normalBorderColor = GraphicsPrefs.getNormalBorderColor(context);
        selectedBorderColor = GraphicsPrefs.getSelectedBorderColor(context);
    }

    public final int getCenterX2() {
        return mShapeCenterX;
    }

    public final int getCenterY2() {
        return mShapeCenterY;
    }

    /**
     * Draws the bitmap clipped to this item's shape.
     *
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {
        synchronized (GridImageItem.class) {
            if (ImageUtils.isBitmapValid(renderer.getBitmap(mFlipped))) {
                if (positionMode == 7) {
                    canvas.drawColor(0);
                }
                canvas.save();

                // getDstPoints is read as four x, y corner pairs outlining where the bitmap lands.
                float imageVertex[] = getDstPoints();
                Path path = new Path();
                path.moveTo(imageVertex[0], imageVertex[1]);
                path.lineTo(imageVertex[2], imageVertex[3]);
                path.lineTo(imageVertex[4], imageVertex[5]);
                path.lineTo(imageVertex[6], imageVertex[7]);
                path.close();

                canvas.clipPath(path);

                try {
                    // Tiling beyond the bitmap is cut off by the clip above, and the local matrix
                    // places the bitmap where relayout's matrix puts it.
                    BitmapShader shader = new BitmapShader(renderer.getBitmap(mFlipped), Shader.TileMode.REPEAT, Shader
                            .TileMode.REPEAT);
                    shader.setLocalMatrix(matrix);
                    mBitmapPaint.setStyle(Paint.Style.FILL);
                    mBitmapPaint.setShader(shader);
                    // Fills the cell shape, so the painted area is where the shape and the corner
                    // quad overlap.
                    canvas.drawPath(mItemShape.getPath(), mBitmapPaint);
                } catch (Exception e) {
                    CrashReporter.report(context, e, "mBitmap=" + renderer.getBitmap(mFlipped));
                }
                canvas.restore();
            }
        }
    }

    @Override
    public boolean containsPoint(final float px, final float py) {
        MaskShape shape = mItemShape;
        float centerX = mShapeCenterX;
        float centerY = mShapeCenterY;
        // Undoes the container's frame scale before testing the shape: with outerBorder 0.9, a
        // pivot at 500 and a tap at x 950, the point maps to 500 + 450 / 0.9 = 1000.
        float frameScale = 1f / outerBorder;
        Matrix matrix = new Matrix();
        matrix.postScale(frameScale, frameScale, centerX / 2f, centerY / 2f);
        float[] tapPoint = new float[]{px, py};
        float[] dst = new float[2];
        matrix.mapPoints(dst, tapPoint);
        return shape != null && shape.contains(new PointF(dst[0], dst[1]));
    }

    /**
     * True only when this cell's clip bounds fully enclose the other's; a partial overlap returns
     * false.
     */
    public final boolean overlapsWith(final GridImageItem o) {
        return mItemShape != null && o != null
                && o.mItemShape != null
                && mItemShape.getClipBounds().contains(
                o.mItemShape.getClipBounds());
    }

    public final void initShape(final List<PointF> shapePoints, final float spacing, final float radius,
                                final int centerX, final int centerY) {
        mShapeCenterX = centerX;
        mShapeCenterY = centerY;
        mItemShape = new MaskShape(shapePoints, centerX, centerY, spacing,
                radius);
        // The cell's layout size becomes its clip bounds size rounded, so a width of 333.4 gives
        // 333.
        layoutWidth = Math.round(mItemShape.getClipBounds().width());
        layoutHeight = Math.round(mItemShape.getClipBounds().height());
    }

    public final float getFitScale() {
        float w1 = getWidth2(); // surface width
        float h1 = getHeight2(); // surface height
        // A swapped image uses its width and height exchanged.
        if (isSwapped()) {
            w1 = getHeight2();
            h1 = getWidth2();
        }
        RectF frame = mItemShape.getClipBounds();
        float surfaceAspect = w1 / h1;
        float frameAspect = frame.width() / frame.height();


        // Mode 2 takes the larger ratio, so the image covers the frame; other modes take the
        // smaller, so the whole image fits. Example: a 400 x 300 frame on an 800 x 800 surface
        // gives 0.5 in mode 2 and 0.375 otherwise.
        if (getPositionMode() == 2) {
            return frameAspect > surfaceAspect ? frame.width() / w1 : frame.height() / h1;
        } else {
            return frameAspect > surfaceAspect ? frame.height() / h1 : frame.width() / w1;
        }
    }

    public RectF getBoundsRect() {
        MaskShape shape = mItemShape;
        float centerX = mShapeCenterX;
        float centerY = mShapeCenterY;
        // Forward counterpart of containsPoint: the clip bounds are scaled by outerBorder about
        // the same pivot.
        float frameScale = outerBorder;
        RectF rectF = shape.getClipBounds();
        RectF r = new RectF();
        Matrix matrix = new Matrix();
        matrix.postScale(frameScale, frameScale, centerX / 2f, centerY / 2f);
        matrix.mapRect(r, rectF);
        return r;
    }

    protected Path createClipPath() {
        MaskShape shape = mItemShape;
        float centerX = mShapeCenterX;
        float centerY = mShapeCenterY;
        float strokeWidth = borderWidth;
        float frameScale = outerBorder;
        Path p = new Path(shape.getPath());
        Matrix matrix = new Matrix();
        RectF r1 = shape.getClipBounds();
        RectF r2 = new RectF(r1);
        // Shrinks the shape by half the border width so the centered stroke's outer edge falls
        // about on the original outline; bounds of 200 x 100 with a 4 px border scale by 0.98 and
        // 0.96.
        r2.inset(strokeWidth / 2f, strokeWidth / 2f);
        matrix.postScale(r2.width() / r1.width(), r2.height() / r1.height(),
                r2.centerX(), r2.centerY());
        matrix.postScale(frameScale, frameScale, centerX / 2f, centerY / 2f);
        p.transform(matrix);
        return p;
    }

    public final MaskShape getShape() {
        return mItemShape;
    }

    @Override
    public final void drawContent(final Canvas canvas) {
        if (selected || mIsSelected) {
            // Draw border line
            final int borderColor = selected ? (mIsSelected ? swapBorderColor : selectedBorderColor)
                    : normalBorderColor;
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(borderWidth);
            Path p = createClipPath();
            if (p != null) {
                canvas.drawPath(p, mBorderPaint);
            }
        }
    }

    public final void setSelected2(final boolean selected) {
        mIsSelected = selected;
    }

    /**
     * Only sets the flag; nothing in this class clears it.
     */
    final void markRedraw() {
        mNeedsRedraw = true;
    }

    @Override
    public final void relayout() {
        // Width and height are passed exchanged when swapped, and the result is then moved to the
        // clip bounds corner so the image lands in the cell.
        if (isSwapped()) {
            computeMatrix(layoutWidth, layoutHeight, height, width);
        } else {
            computeMatrix(layoutWidth, layoutHeight, width, height);
        }
        matrix.postTranslate(mItemShape.getClipBounds().left, mItemShape.getClipBounds().top);
    }

    @Override
    public final void release() {
        synchronized (GridImageItem.class) {
            if (renderer != null) {
                renderer.recycle();
            }
        }
    }
}
