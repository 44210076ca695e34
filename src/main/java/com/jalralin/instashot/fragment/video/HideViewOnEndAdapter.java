/*
 * Animator listener that makes the given view INVISIBLE when the animation ends, so the view keeps
 * its layout space. A cancelled Animator also reports an end, so the view is hidden then as well.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideViewOnEndAdapter extends AnimatorListenerAdapter {
    private final VideoPlayFragment fragment;

    private final View view;

    HideViewOnEndAdapter(VideoPlayFragment fragment, View view) {
        super();
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.view.setVisibility(View.INVISIBLE);
    }
}
