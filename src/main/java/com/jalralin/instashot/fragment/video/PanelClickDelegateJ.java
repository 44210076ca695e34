/*
 * Click listener that ignores the clicked view and calls onClickJ on the VideoPlayFragment it was
 * built with.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class PanelClickDelegateJ implements View.OnClickListener {
  private final VideoPlayFragment panel;

  PanelClickDelegateJ(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void onClick(View view) {
    panel.onClickJ();
  }
}
