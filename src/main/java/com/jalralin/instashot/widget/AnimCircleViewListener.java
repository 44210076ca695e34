/*
 * Chains animations on an AnimCircleView: when the animator this listener watches ends, it starts
 * the view's nextAnimator, and its start, repeat and cancel callbacks do nothing.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;

final class AnimCircleViewListener implements Animator.AnimatorListener {
    final AnimCircleView view;

    AnimCircleViewListener(AnimCircleView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Runs on every end of the watched animator, including one that follows cancel(), since
        // Android reports an end after a cancel.
        this.view.nextAnimator.start();
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
    }
}
