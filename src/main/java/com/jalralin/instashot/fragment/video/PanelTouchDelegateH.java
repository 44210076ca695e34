/*
 * Touch listener tied to one VideoPlayFragment; panel.handleTouch() decides for every event
 * whether it is consumed.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchDelegateH implements View.OnTouchListener {
  private final VideoPlayFragment panel;

  PanelTouchDelegateH(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    return panel.handleTouch();
  }
}
