/*
 * Listener for the play fragment that makes one view VISIBLE as the animation starts and removes
 * another from layout (GONE) when it ends.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

final class ShowHideAnimatorListener implements Animator.AnimatorListener {
    private final VideoPlayFragment fragment;

    private final View startView;

    private final View endView;

    ShowHideAnimatorListener(VideoPlayFragment fragment, View startView, View endView) {
        this.fragment = fragment;
        this.startView = startView;
        this.endView = endView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.startView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // End and cancel both hide endView, so an interrupted transition still leaves it gone.
        this.endView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.endView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
