/*
 * Click listener for the watermark overlay: it closes the overlay through showFragment, then opens
 * RemoveAdsFragment.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.instashot.fragment.RemoveAdsFragment;
import com.jalralin.instashot.fragment.utils.FragmentFactory;

/**
 * Closes the overlay and opens the remove-ads purchase page.
 */
final class RemoveWatermarkBuyListener implements View.OnClickListener {
    final VideoRemoveWatermarkFragment fragment;

    RemoveWatermarkBuyListener(VideoRemoveWatermarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showFragment(VideoRemoveWatermarkFragment.class);
        // RemoveAdsFragment is added with no arguments over full_screen_layout and goes on the
        // back stack.
        FragmentFactory.showFragment(fragment.getAppCompatActivity(), RemoveAdsFragment.class, null);
    }
}
