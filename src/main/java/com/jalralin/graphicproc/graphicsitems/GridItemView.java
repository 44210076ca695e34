/*
 * The bitmap is drawn at the origin at baseScale times the zoom in itemState, and scrollTo shows
 * the part selected by the stored pan. setBitmap and size changes recompute the base scale and
 * post a GridItemRefreshTask. Touches go to a pinch detector and a gesture detector, each with a
 * listener that holds this view.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Collage cell widget: shows a bitmap covering the cell, which the user pans by dragging and zooms
 * from 1x to 5x by pinching. itemState keeps the zoom (as its rotation value) and the pan position.
 */
public class GridItemView extends View {
    /**
     * GridViewGroup sets this when the view is added as its child.
     */
    View.OnClickListener clickListener;
    ImageSize imageSize;
    ItemSnapshot itemState = new ItemSnapshot();
    /**
     * The scale at which the image just covers the view; it stays 1 until both the image and the
     * view have a width.
     */
    float baseScale = 1.0f;
    boolean refreshEnabled = true;

    private Bitmap bitmap;
    private final Matrix drawMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public GridItemView(Context context) {
        this(context, null);
    }

    public GridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The rotation value is used as the zoom factor; 1 means no zoom beyond baseScale.
        itemState.setRotation(1.0f);
        gestureDetector = new GestureDetector(context, new GridItemGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new GridItemScaleListener(this));
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageSize = bitmap != null ? new ImageSize(bitmap.getWidth(), bitmap.getHeight()) : null;
        updateBaseScale();
        // The refresh is posted, so it runs later on the UI thread instead of inside this call.
        post(new GridItemRefreshTask(this));
    }

    final void applyItemState(ItemSnapshot state) {
        itemState = state;
        updateTransform();
    }

    /** How far the image, drawn at scale, reaches past the view on each axis. */
    final ItemBounds computeBounds(float scale) {
        ItemBounds bounds = new ItemBounds();
        if (imageSize != null) {
            // For example, a 1000 px wide image at scale 0.5 is 500 px wide, so in a 400 px view
            // maxX is 100. An image narrower than the view gives 0.
            bounds.maxX = Math.max(0f, imageSize.width * scale - getWidth());
            bounds.maxY = Math.max(0f, imageSize.height * scale - getHeight());
        }
        return bounds;
    }

    /** Applies the zoom and the pan position of itemState, the pan as a fraction of the overhang. */
    final void updateTransform() {
        if (imageSize == null) {
            return;
        }
        float scale = baseScale * itemState.getRotation();
        ItemBounds bounds = computeBounds(scale);
        // A missing pan value means the image is centred (0.5). With maxX 100 and startX 0.25 the
        // view scrolls 25 px; values above 1 are capped at the full overhang.
        float startX = itemState.getStartX() != null ? itemState.getStartX() : 0.5f;
        float startY = itemState.getStartY() != null ? itemState.getStartY() : 0.5f;
        scrollTo(Math.round(bounds.maxX * Math.min(1f, startX)), Math.round(bounds.maxY * Math.min(1f, startY)));
        invalidate();
    }

    private void updateBaseScale() {
        if (imageSize != null && imageSize.width > 0 && imageSize.height > 0 && getWidth() > 0) {
            // The larger ratio makes both sides cover the view. For a 400x300 view and an 800x400
            // image the ratios are 0.5 and 0.75, so 0.75 gives 600x300 with 200 px to pan
            // horizontally. ImageSize holds floats, so these are float divisions.
            baseScale = Math.max(getWidth() / imageSize.width, getHeight() / imageSize.height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes both baseScale and the overhang, so the transform is refreshed again.
        updateBaseScale();
        post(new GridItemRefreshTask(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so the draw is skipped instead.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float scale = baseScale * itemState.getRotation();
        drawMatrix.setScale(scale, scale);
        canvas.drawBitmap(bitmap, drawMatrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // Both detectors always see the event, because the assignment with |= never
        // short-circuits.
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    static final class ImageSize {
        float width;
        float height;

        ImageSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    static final class ItemBounds {
        float maxX;
        float maxY;
    }
}
