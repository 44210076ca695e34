/*
 * Pulsing circle view. A single 1000 ms ObjectAnimator moves the "pulse" property from 0 to 1
 * through setPulse, which redraws the view, and onDraw grows the radius and fades the alpha as
 * pulse rises. The animator is started when the view is attached and cancelled when it is
 * detached, with its AnimCircleViewListener swapped for a fresh one.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Pulsing circle: a grow-and-fade animation that starts again each time it ends, while the view
 * is attached.
 */
public class AnimCircleView extends View {
    /**
     * This is the one animator for the view's lifetime; attach and detach start and cancel this
     * same instance.
     */
    Animator nextAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pulse;

    public AnimCircleView(Context context) {
        this(context, null);
    }

    public AnimCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.tint_selected_color));
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "pulse", 0.0f, 1.0f);
        animator.setDuration(1000L);
        animator.addListener(new AnimCircleViewListener(this));
        nextAnimator = animator;
    }

    /**
     * ObjectAnimator finds this setter and getPulse by the property name "pulse" through
     * reflection, so renaming them stops the animation.
     */
    public final void setPulse(float pulse) {
        this.pulse = pulse;
        invalidate();
    }

    public final float getPulse() {
        return pulse;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        nextAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before cancel so the cancel and end callbacks reach none of them;
        // a new listener is then added so the next attach animates with one again.
        nextAnimator.removeAllListeners();
        nextAnimator.cancel();
        nextAnimator.addListener(new AnimCircleViewListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: pulse 0.25 gives alpha 191 and a radius of a quarter of half the smaller side;
        // at 1 the circle is full size and fully transparent.
        paint.setAlpha((int) (255 * (1.0f - pulse)));
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, Math.min(getWidth(), getHeight()) / 2.0f * pulse, paint);
    }
}
