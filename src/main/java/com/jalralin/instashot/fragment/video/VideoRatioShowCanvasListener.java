/*
 * Animator callbacks for the slide from the background panel back to the ratio list. The list
 * becomes visible as the animation starts so it can be seen sliding in. The panel is set GONE only
 * at the end, so it stays on screen while it slides out.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the ratio list when its slide starts and hides the background panel once it has slid out.
 */
final class VideoRatioShowCanvasListener extends AnimatorListenerAdapter {
    final VideoRatioFragment fragment;
    final RecyclerView recyclerView;
    final LinearLayout backgroundLayout;

    VideoRatioShowCanvasListener(VideoRatioFragment fragment, RecyclerView recyclerView, LinearLayout backgroundLayout) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.backgroundLayout = backgroundLayout;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE also removes the panel from layout once it is hidden.
        backgroundLayout.setVisibility(View.GONE);
    }
}
