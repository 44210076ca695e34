/*
 * Draws a horizontal track from 0 to 100 and fills it from the centre value 50 to the thumb, so
 * values below 50 fill leftward and values above 50 fill rightward. Touches set the progress
 * directly and report it to the listener, while setProgress and setText only store their value and
 * redraw. toX is the single mapping from value to pixels, and the touch handler applies its
 * inverse.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Seek bar from 0 to 100 whose filled part runs from the middle (50) to the thumb, with a text
 * above the thumb.
 */
public class StartPointSeekBar extends View {

    /**
     * Called only for touch-driven changes, with a value in 0..100 that may have a fraction;
     * setProgress never calls it.
     */
    public interface OnSeekListener {
        void onProgressChanged(double progress);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Inset in pixels at each end of the track, larger than the thumb radius, so a thumb at 0 or
     * 100 still fits inside the view.
     */
    private final int padding;
    private final int thumbRadius;
    /**
     * Starts at the centre, where the filled range has zero length.
     */
    private double progress = 50;
    private String text;
    private OnSeekListener listener;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = AppUtils.dpToPx(context, 24.0f);
        thumbRadius = AppUtils.dpToPx(context, 8.0f);
        trackPaint.setColor(context.getResources().getColor(R.color.music_seekbar_bg));
        trackPaint.setStrokeWidth(AppUtils.dpToPx(context, 2.0f));
        rangePaint.setColor(context.getResources().getColor(R.color.tint_selected_color));
        rangePaint.setStrokeWidth(AppUtils.dpToPx(context, 2.0f));
        thumbPaint.setColor(context.getResources().getColor(R.color.white_color));
        textPaint.setColor(context.getResources().getColor(R.color.white_color));
        textPaint.setTextSize(AppUtils.dpToPx(context, 12.0f));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSeekListener(OnSeekListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Maps 0..100 linearly onto padding..width-padding; with a width of 400 and a padding of 48,
     * value 50 gives 48 + 304 * 0.5 = 200.
     */
    private float toX(double value) {
        return (float) (padding + (getWidth() - 2 * padding) * value / 100.0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break: the press falls through to the move case so a tap alone moves
                // the thumb, and the parent is stopped from intercepting so a scrolling container
                // does not take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE: {
                int trackWidth = getWidth() - 2 * padding;
                // Before layout, or when the view is narrower than both paddings, the track has no
                // width; returning here avoids dividing by zero.
                if (trackWidth <= 0) {
                    return true;
                }
                // Inverse of toX, clamped: with a padding of 48 and a track of 304, a touch at x =
                // 124 gives (124 - 48) * 100 / 304 = 25.
                progress = Math.max(0, Math.min(100, (event.getX() - padding) * 100.0 / trackWidth));
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lets the parent intercept touches again once the gesture is over.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits two thumb radii above the bottom edge, which leaves room above it for the
        // text.
        float y = getHeight() - thumbRadius * 2;
        float thumbX = toX(progress);
        canvas.drawLine(toX(0), y, toX(100), y, trackPaint);
        // The range line and the small dot both mark the centre; at progress 50 the line has zero
        // length and only the dot shows.
        canvas.drawLine(toX(50), y, thumbX, y, rangePaint);
        canvas.drawCircle(toX(50), y, thumbRadius / 3.0f, rangePaint);
        canvas.drawCircle(thumbX, y, thumbRadius, thumbPaint);
        if (text != null) {
            canvas.drawText(text, thumbX, y - thumbRadius * 2, textPaint);
        }
    }
}
