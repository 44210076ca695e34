/*
 * Keeps one crop frame, in picture pixels, over a CropImageView's picture and lets the user edit
 * it by touch. setBounds or setOffset must come first, because they record the picture size and
 * create the frame; until then touches are ignored. A touch-down is hit-tested into a mask of
 * edges or a move. Each move step applies the ratio lock and the picture limits, and publish
 * copies the frame into the view. getItemAdapter reads the frame back as fractions of the picture,
 * and release detaches the overlay.
 */
package com.jalralin.instashot.crop;

import android.app.Activity;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.instashot.data.ItemAdapter;

/**
 * The crop frame of a CropImageView: set up from a saved crop and an aspect ratio, moved and
 * resized by touch (edges and corners resize, inside moves), and read back in 0..1 units.
 */
public final class ImageCropper implements View.OnTouchListener {
    /**
     * Bit flags combined by hitTest: a corner is two edges, for example LEFT|TOP = 3, and MOVE is
     * only used alone.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    /**
     * The crop frame in picture pixels; null until setBounds.
     */
    public RectF bounds;

    private final CropImageView cropImageView;
    /**
     * 24 dp in pixels, for example 72 px at density 3. It is the grab distance around each edge
     * and half the smallest allowed frame side.
     */
    private final float touchSlop;
    private int width;
    private int height;
    private int ratioX;
    private int ratioY;
    private int dragMode;
    private float lastX;
    private float lastY;

    public ImageCropper(Activity activity, CropImageView cropImageView) {
        this.cropImageView = cropImageView;
        this.touchSlop = 24 * activity.getResources().getDisplayMetrics().density;
        if (cropImageView != null) {
            cropImageView.setOnTouchListener(this);
        }
    }

    /**
     * rect is the saved crop in picture pixels, or null for a new frame of the given ratio
     * (0:0 is free) over a width x height picture.
     */
    public void setBounds(RectF rect, int width, int height, int ratioX, int ratioY) {
        this.width = width;
        this.height = height;
        if (rect != null) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
            bounds = new RectF(rect);
            publish();
        } else {
            // With no saved frame, the largest centred frame of the ratio is built instead.
            setOffset(ratioX, ratioY);
        }
    }

    /**
     * Switches to the ratio ratioX:ratioY (0:0 is free) and puts the largest frame of that ratio
     * in the middle of the picture.
     */
    public void setOffset(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        float w = width;
        float h = height;
        // For example, a 1080x1920 picture at 1:1 has w/h 0.5625, which is below 1, so h becomes
        // 1080 and the frame is (0, 420, 1080, 1500).
        if (isRatioLocked()) {
            float ratio = (float) ratioX / ratioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        bounds = new RectF(left, top, left + w, top + h);
        publish();
    }

    /**
     * The crop in 0..1 units of the picture, or null before setBounds.
     */
    public ItemAdapter getItemAdapter() {
        if (bounds == null || width <= 0 || height <= 0) {
            return null;
        }
        ItemAdapter crop = new ItemAdapter();
        crop.left = bounds.left / width;
        crop.top = bounds.top / height;
        crop.right = bounds.right / width;
        crop.bottom = bounds.bottom / height;
        // The ratio is stored as a float, or -1 for a free frame; the frame above gives top
        // 420/1920 = 0.21875.
        crop.ratioIndex = isRatioLocked() ? (float) ratioX / ratioY : -1;
        return crop;
    }

    public void release() {
        if (cropImageView != null) {
            cropImageView.setOnTouchListener(null);
            cropImageView.cropRects.clear();
            cropImageView.invalidate();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (bounds == null) {
            return false;
        }
        // Touch points are shifted into picture pixels, because the picture is centred inside the
        // view.
        RectF image = cropImageView.getImageRect();
        float x = event.getX() - image.left;
        float y = event.getY() - image.top;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != 0) {
                    // Deltas are measured from the last event rather than the touch-down, so a
                    // rejected step is not carried into later steps.
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    publish();
                }
                return dragMode != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = dragMode != 0;
                dragMode = 0;
                return handled;
            default:
                return dragMode != 0;
        }
    }

    private boolean isRatioLocked() {
        return ratioX > 0 && ratioY > 0;
    }

    private int hitTest(float x, float y) {
        if (x < bounds.left - touchSlop || x > bounds.right + touchSlop
                || y < bounds.top - touchSlop || y > bounds.bottom + touchSlop) {
            return 0;
        }
        int edges = 0;
        // Left is tested before right, so a touch within slop of both edges on a narrow frame
        // grabs the left one; with left 100 and slop 72, x = 150 gives LEFT.
        if (Math.abs(x - bounds.left) < touchSlop) {
            edges |= LEFT;
        } else if (Math.abs(x - bounds.right) < touchSlop) {
            edges |= RIGHT;
        }
        if (Math.abs(y - bounds.top) < touchSlop) {
            edges |= TOP;
        } else if (Math.abs(y - bounds.bottom) < touchSlop) {
            edges |= BOTTOM;
        }
        // Inside the frame but away from every edge, the touch moves the whole frame; a point just
        // outside a side but not near any edge gives 0.
        if (edges == 0 && bounds.contains(x, y)) {
            edges = MOVE;
        }
        return edges;
    }

    private void drag(float dx, float dy) {
        if (dragMode == MOVE) {
            // Moves are clamped, so the frame stops at the picture border instead of being
            // rejected.
            dx = Math.max(-bounds.left, Math.min(dx, width - bounds.right));
            dy = Math.max(-bounds.top, Math.min(dy, height - bounds.bottom));
            bounds.offset(dx, dy);
            return;
        }
        RectF rect = new RectF(bounds);
        if ((dragMode & LEFT) != 0) {
            rect.left += dx;
        }
        if ((dragMode & RIGHT) != 0) {
            rect.right += dx;
        }
        if ((dragMode & TOP) != 0) {
            rect.top += dy;
        }
        if ((dragMode & BOTTOM) != 0) {
            rect.bottom += dy;
        }
        if (isRatioLocked()) {
            float ratio = (float) ratioX / ratioY;
            if ((dragMode & (LEFT | RIGHT)) != 0) {
                // The width leads; the height follows from the top edge unless the top is dragged.
                float h = rect.width() / ratio;
                if ((dragMode & TOP) != 0) {
                    rect.top = rect.bottom - h;
                } else {
                    rect.bottom = rect.top + h;
                }
            } else {
                // A top or bottom drag on its own sets the width from the new height and keeps the
                // left edge fixed.
                rect.right = rect.left + rect.height() * ratio;
            }
        }
        float minSize = 2 * touchSlop;
        // Any step that would make a side shorter than two slops, or push the frame outside the
        // picture, is dropped whole.
        if (rect.width() >= minSize && rect.height() >= minSize
                && rect.left >= 0 && rect.top >= 0 && rect.right <= width && rect.bottom <= height) {
            bounds.set(rect);
        }
    }

    private void publish() {
        if (cropImageView == null) {
            return;
        }
        cropImageView.cropRects.clear();
        // A copy is handed over, so later edits to bounds appear only after the next publish.
        cropImageView.cropRects.add(new RectF(bounds));
        cropImageView.invalidate();
    }
}
