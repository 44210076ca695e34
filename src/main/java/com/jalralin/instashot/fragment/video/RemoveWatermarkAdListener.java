package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.baseutils.util.Logger;

/**
 * The watch-ad choice. No ad network is built in, so no reward is ever granted: the watermark
 * stays and the overlay closes.
 */
final class RemoveWatermarkAdListener implements View.OnClickListener {
    final VideoRemoveWatermarkFragment fragment;

    RemoveWatermarkAdListener(VideoRemoveWatermarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Logger.e("VideoRemoveWatermarkFragment", "no rewarded ad available");
        fragment.showFragment(VideoRemoveWatermarkFragment.class);
    }
}
