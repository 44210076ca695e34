package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes cancel, apply and blur clicks to the ratio fragment's shared onViewClicked handler.
 */
final class VideoRatioClickListener extends DebouncingOnClickListener {
    final VideoRatioFragment fragment;

    VideoRatioClickListener(VideoRatioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onViewClicked(view);
    }
}
