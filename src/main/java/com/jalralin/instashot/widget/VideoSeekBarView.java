/*
 * Draws a single-thumb horizontal seek bar and lets the user drag the thumb, keeping its position
 * as progress, a fraction from 0 to 1 of the travel width (view width minus thumb width).
 * onTouchEvent starts a drag only when the press lands near the thumb, updates progress on each
 * move and ends the drag on up or cancel, invalidating after each change so onDraw repaints from
 * progress. The thumb drawable, its size and the track paint are static, shared by every instance.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoSeekBarView extends View {

    public interface OnSeekListener {

    }

    private int touchOffset = 0;
    private float progress = 0;
    private static int thumbWidth;
    private static int thumbHeight;
    private boolean dragging = false;
    private static Paint trackPaint = new Paint();
    private static Drawable thumbDrawable;

    public OnSeekListener listener;

    /**
     * Loads the shared resources only on the first construction, so thumbWidth and thumbHeight are
     * set before any touch or draw.
     */
    private static void loadThumb(Context context) {
        if (thumbDrawable == null) {
            thumbDrawable = context.getResources().getDrawable(R.drawable.videolapse);
            trackPaint.setColor(0x99999999);
            thumbWidth = thumbDrawable.getIntrinsicWidth();
            thumbHeight = thumbDrawable.getIntrinsicHeight();
        }
    }

    public VideoSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadThumb(context);
    }

    public VideoSeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadThumb(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        // Thumb's left edge in pixels; e.g. width 500, thumbWidth 40 and progress 0.5 give 230.
        float to = (int) ((getMeasuredWidth() - thumbWidth) * progress);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press counts as on the thumb when x lies within size pixels of either side of it
            // and y is inside the view.
            int size = (getMeasuredHeight() - thumbWidth) / 2;
            if (!(to - size <= x && x <= size + (thumbWidth + to) && y >= 0 && y <= getMeasuredHeight())) {
                return false;
            }
            dragging = true;
            // Remembering where inside the thumb the finger landed keeps the thumb from jumping
            // under the finger on the first move.
            touchOffset = (int)(x - to);
            // Stops a scrolling parent from taking over the gesture while the thumb is dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if (dragging) {
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    getMeasuredWidth();
                }
                dragging = false;
                invalidate();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                float nProgress = (int) (x - touchOffset);
                if (nProgress < 0) { // x在左边的移动区域中
                    nProgress = 0;
                } else if (nProgress > getMeasuredWidth() - thumbWidth) { // x在右边的移动区域中
                    nProgress = getMeasuredWidth() - thumbWidth;
                }
                // With width 500, thumbWidth 40, touchOffset 10 and x 300, the clamped left edge
                // is 290 and progress becomes 290 / 460, about 0.63.
                progress = nProgress / (getMeasuredWidth() - thumbWidth);
                invalidate();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the track thickness: the track is a bar 2dp tall, centered vertically, running
        // between the thumb's centers at progress 0 and 1.
        int y = AppUtils.dpToPx(getContext(), 1.0F);
        int y2 = (getMeasuredHeight() - thumbHeight) / 2;
        int x = (int) ((getMeasuredWidth() - thumbWidth) * progress);
        canvas.drawRect(thumbWidth / 2, getMeasuredHeight() / 2 - y, getMeasuredWidth() - thumbWidth / 2,
                getMeasuredHeight() / 2 + y, trackPaint);
        thumbDrawable.setBounds(x, y2, x + thumbWidth, y2 + thumbHeight);
        thumbDrawable.draw(canvas);
    }

}
