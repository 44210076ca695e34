/*
 * Click listener that ignores the clicked view and calls onClickF on the VideoPlayFragment it was
 * built with.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class PanelClickDelegateF implements View.OnClickListener {
  private final VideoPlayFragment panel;

  PanelClickDelegateF(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void onClick(View view) {
    panel.onClickF();
  }
}
