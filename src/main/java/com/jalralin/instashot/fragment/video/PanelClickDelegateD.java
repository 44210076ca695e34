/*
 * Click listener that ignores the clicked view and calls onClickD on the VideoPlayFragment it was
 * built with.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class PanelClickDelegateD implements View.OnClickListener {
  private final VideoPlayFragment panel;

  PanelClickDelegateD(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void onClick(View view) {
    panel.onClickD();
  }
}
