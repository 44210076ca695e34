/*
 * Animator callbacks for the slide from the ratio list to the background panel. The panel becomes
 * visible as the animation starts so it can be seen sliding in. The list is set GONE only at the
 * end, so it stays on screen while it slides out.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the background panel when its slide starts and hides the ratio list once it has slid out.
 */
final class VideoRatioShowBackgroundListener extends AnimatorListenerAdapter {
    final VideoRatioFragment fragment;
    final LinearLayout backgroundLayout;
    final RecyclerView recyclerView;

    VideoRatioShowBackgroundListener(VideoRatioFragment fragment, LinearLayout backgroundLayout, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.backgroundLayout = backgroundLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        backgroundLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE also removes the list from layout once it is hidden.
        recyclerView.setVisibility(View.GONE);
    }
}
