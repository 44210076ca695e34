/*
 * Stateless singleton touch listener that answers every event with
 * VideoPlayFragment.ignoreTouch(), so one shared INSTANCE can be set on any view.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchDelegateG implements View.OnTouchListener {
  static final View.OnTouchListener INSTANCE = new PanelTouchDelegateG();

  private PanelTouchDelegateG() {
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    return VideoPlayFragment.ignoreTouch();
  }
}
