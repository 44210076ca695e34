/*
 * Base for Runnable animations on a View that ease over 200 milliseconds counted from
 * construction. getProgress turns the elapsed time into a fraction clamped to 1 and passes it
 * through an accelerate-decelerate curve; for example, 100 ms gives 0.5, and the curve returns
 * 0.5. Subclasses supply run() and use the start, end, initial and epsilon values as they need.
 */
package com.jalralin.graphicproc.controls;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class ViewAnimationTask implements Runnable {
    protected final float epsilon;
    protected final float fromValue;
    protected final float initialValue;
    protected final long startTime;
    protected final float toValue;
    protected final View view;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public ViewAnimationTask(View view, float initialValue, float fromValue, float toValue) {
        this.view = view;
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.startTime = System.currentTimeMillis();
        this.initialValue = initialValue;
        this.epsilon = 0.1f;
    }

    protected final float getProgress() {
        float min = Math.min(1.0f, ((float) (System.currentTimeMillis() - this.startTime)) * 1.0f / 200.0f);
        return this.interpolator.getInterpolation(min);
    }
}
