/*
 * Renders each frame of a float animation on a NumberRunningTextView as the prefix, the
 * decimalFormat output and the suffix, in that order.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final class NumberFloatUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NumberRunningTextView textView;

    NumberFloatUpdateListener(final NumberRunningTextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float floatValue = (Float) valueAnimator.getAnimatedValue();
        // Going through String.valueOf avoids widening noise: 0.1f widens to 0.10000000149011612,
        // while parsing its string gives 0.1 before formatting.
        final String s = this.textView.decimalFormat.format(Double.parseDouble(String.valueOf(floatValue)));
        final String text = this.textView.prefix + s + this.textView.suffix;
        this.textView.setText(text);
    }
}
