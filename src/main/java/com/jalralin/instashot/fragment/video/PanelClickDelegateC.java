/*
 * Click listener that ignores the clicked view and calls onClickC on the VideoPlayFragment it was
 * built with.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class PanelClickDelegateC implements View.OnClickListener {
  private final VideoPlayFragment panel;

  PanelClickDelegateC(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void onClick(View view) {
    panel.onClickC();
  }
}
