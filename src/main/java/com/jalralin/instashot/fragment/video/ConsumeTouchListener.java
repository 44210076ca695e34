/*
 * Stateless singleton touch listener that answers every event with
 * VideoPlayFragment.consumeTouch(), so one shared INSTANCE serves any view.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
  static final View.OnTouchListener INSTANCE = new ConsumeTouchListener();

  private ConsumeTouchListener() {
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    return VideoPlayFragment.consumeTouch();
  }
}
