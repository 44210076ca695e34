/*
 * Runs a frame animation on the image view only while the view is attached to a window: attaching
 * starts the drawable if it is an AnimationDrawable, and detaching stops it, so the start() and
 * stop() calls in the class comment happen automatically.
 */
package com.jalralin.baseutils.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Need start() when onAttachedToWindow(), stop() when onDetachedFromWindow().
 */
public class AnimationDrawableView extends AppCompatImageView {
    public AnimationDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any exception from reading or driving the drawable is printed and swallowed, so the
        // attach step itself still completes.
        try {
            Drawable drawable = getDrawable();
            // A missing drawable or any other drawable type is left untouched.
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping mirrors the start done on attach; errors are printed and swallowed in the same
        // way.
        try {
            Drawable drawable = getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
