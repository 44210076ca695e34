/*
 * Animator update listener that copies each animated value into the progress view's progress
 * field; the animator must produce Float values or the cast fails.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final class CircularProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
   final CircularProgressView progressView;

   CircularProgressUpdater(CircularProgressView progressView) {
      this.progressView = progressView;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.progressView.progress = (Float)animator.getAnimatedValue();
   }
}
