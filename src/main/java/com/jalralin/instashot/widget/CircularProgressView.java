/*
 * Progress ring: a full track circle plus an arc from the top whose sweep follows progress,
 * clamped to 0..100. setProgress animates from the current value to the target with a
 * ValueAnimator that carries CircularProgressUpdater plus a second listener that redraws on each
 * frame.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Ring that fills clockwise from the top as progress goes from 0 to 100.
 */
public class CircularProgressView extends View {
    /**
     * This is package-private so the update listener can reach it; values outside 0..100 are kept
     * and clamped only when drawn.
     */
    float progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = AppUtils.dpToPx(context, 3.0f);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(context.getResources().getColor(R.color.music_seekbar_bg));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(context.getResources().getColor(R.color.tint_selected_color));
    }

    public final void setProgress(float target, long duration) {
        // Cancelling first keeps two animators from driving the ring at once; the new one starts
        // from wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new CircularProgressUpdater(this));
        animator.addUpdateListener(animation -> invalidate());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroke inside the view; with a 6 px stroke the
        // oval sits 3 px in from each edge.
        float half = progressPaint.getStrokeWidth() / 2.0f;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // A start angle of -90 is twelve o'clock; progress 25 sweeps 90 degrees clockwise, and 150
        // is drawn as a full circle.
        canvas.drawArc(bounds, -90, 360 * Math.max(0, Math.min(progress, 100)) / 100.0f, false, progressPaint);
    }
}
