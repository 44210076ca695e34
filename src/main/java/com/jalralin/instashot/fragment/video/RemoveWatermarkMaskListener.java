/*
 * Keeps the overlay and, on click, passes the overlay's own class to its showFragment.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

/**
 * A tap outside the overlay closes it.
 */
final class RemoveWatermarkMaskListener implements View.OnClickListener {
    final VideoRemoveWatermarkFragment fragment;

    RemoveWatermarkMaskListener(VideoRemoveWatermarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showFragment(VideoRemoveWatermarkFragment.class);
    }
}
