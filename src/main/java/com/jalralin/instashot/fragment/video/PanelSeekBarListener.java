/*
 * Seek bar listener for playback position. Only user-driven progress changes seek the video and
 * refresh the label, so programmatic setProgress calls never trigger a seek. Releasing the thumb
 * refreshes the label once more.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.SeekBar;

final class PanelSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final VideoPlayFragment panel;

  PanelSeekBarListener(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    if (fromUser) {
      panel.seekVideo(progress);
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
