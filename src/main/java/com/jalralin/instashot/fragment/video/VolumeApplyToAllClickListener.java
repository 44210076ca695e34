package com.jalralin.instashot.fragment.video;

import android.view.View;

/**
 * The "apply to all" popup: applies the current clip volume to every clip.
 */
final class VolumeApplyToAllClickListener implements View.OnClickListener {
    final VideoSwapFragment fragment;

    VolumeApplyToAllClickListener(VideoSwapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.applyVolume();
    }
}
