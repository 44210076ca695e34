/*
 * Click listener that ignores the clicked view and calls onClickI on the VideoPlayFragment it was
 * built with.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class PanelClickDelegateI implements View.OnClickListener {
  private final VideoPlayFragment panel;

  PanelClickDelegateI(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void onClick(View view) {
    panel.onClickI();
  }
}
