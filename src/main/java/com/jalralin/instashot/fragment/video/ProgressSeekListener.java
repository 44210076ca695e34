/*
 * Seek bar listener that passes user-made progress changes to the play fragment and refreshes its
 * preview. It refreshes again when the touch ends.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final VideoPlayFragment fragment;

    ProgressSeekListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code report fromUser false and are skipped, so moving the bar from code
        // does not call back into the fragment.
        if (fromUser) {
            fragment.onProgressModified(progress);
            fragment.refreshPreview();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        fragment.refreshPreview();
    }
}
