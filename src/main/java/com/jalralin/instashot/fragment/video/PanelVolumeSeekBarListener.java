/*
 * Seek bar listener for volume. User-driven changes set the volume on panel.volumeController and
 * refresh the label, and releasing the thumb refreshes the label again.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.SeekBar;

final class PanelVolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final VideoPlayFragment panel;

  PanelVolumeSeekBarListener(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    if (fromUser) {
      // Progress is divided by 100, so 50 becomes volume 0.5 and 100 becomes 1.0.
      panel.volumeController.setVolume((float) progress / 100.0F);
      panel.updateSeekLabel();
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar bar) {

  }

  @Override
  public final void onStopTrackingTouch(SeekBar bar) {
    panel.updateSeekLabel();
  }
}
