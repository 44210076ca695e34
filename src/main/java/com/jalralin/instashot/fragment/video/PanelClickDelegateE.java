/*
 * Click listener that ignores the clicked view and calls onClickE on the VideoPlayFragment it was
 * built with.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class PanelClickDelegateE implements View.OnClickListener {
  private final VideoPlayFragment panel;

  PanelClickDelegateE(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void onClick(View view) {
    panel.onClickE();
  }
}
