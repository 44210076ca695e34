/*
 * Click listener that forwards any click on the view it is attached to into the ratio fragment's
 * toggleFitFull, whichever view was clicked.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

/**
 * Switches the clip between fit and fill.
 */
final class VideoRatioFitClickListener implements View.OnClickListener {
    final VideoRatioFragment fragment;

    VideoRatioFitClickListener(VideoRatioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toggleFitFull();
    }
}
