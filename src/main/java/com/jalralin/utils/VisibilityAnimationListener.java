/*
 * Sets a fixed visibility on a view when an animation ends. mVisible is always true, so the view
 * is made VISIBLE through ViewUtils.setVisible; start and repeat events are ignored.
 */
package com.jalralin.utils;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener implements Animation.AnimationListener {
    final View mView;
    final boolean mVisible = true;

    VisibilityAnimationListener(View view) {
        this.mView = view;
    }

    public final void onAnimationStart(Animation a) {
    }

    public final void onAnimationEnd(Animation a) {
        ViewUtils.setVisible(this.mView, this.mVisible);
    }

    public final void onAnimationRepeat(Animation a) {
    }
}
