/*
 * Shows each frame of an integer animation on a NumberRunningTextView as the bare number, without
 * the prefix, suffix or decimalFormat that the float listener applies.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final class NumberIntUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NumberRunningTextView textView;

    NumberIntUpdateListener(final NumberRunningTextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final int intValue = (Integer) valueAnimator.getAnimatedValue();
        this.textView.setText(String.valueOf(intValue));
    }
}
