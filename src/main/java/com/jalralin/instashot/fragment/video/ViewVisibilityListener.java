/*
 * Animator listener for the play fragment that removes the given view from layout (GONE) when the
 * animation ends or is cancelled. Start and repeat change nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

final class ViewVisibilityListener implements Animator.AnimatorListener {
    final VideoPlayFragment fragment;

    final View view;

    ViewVisibilityListener(VideoPlayFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // GONE frees the view's layout space, unlike the INVISIBLE used by HideViewOnEndAdapter.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
