/*
 * Gesture handler for the preview. A confirmed single tap hides the control layout if it is
 * visible and otherwise calls notifyTrackChanged. A double tap toggles play and pause through the
 * presenter, then calls notifyTrackChanged.
 */
package com.jalralin.instashot.fragment.video;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalralin.mvp.presenter2.VideoEditPreviewPresenter;
import com.jalralin.utils.ViewUtils;

final class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
  final VideoEditPreviewFragment fragment;

  PreviewGestureListener(VideoEditPreviewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onDown(MotionEvent event) {
    // Returning true for the down event keeps the detector tracking the gesture, so taps and
    // double taps can be recognised.
    return true;
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent event) {
    // A single tap is confirmed only once a double tap is ruled out, so a double tap never also
    // hides the controls.
    if (ViewUtils.isVisible(fragment.mPreviewCtrlLayout)) {
      ViewUtils.setVisible(fragment.mPreviewCtrlLayout, false);
    } else {
      fragment.notifyTrackChanged();
    }
    return true;
  }

  @Override
  public final boolean onDoubleTap(MotionEvent event) {
    ((VideoEditPreviewPresenter) fragment.presenter).togglePlayPause();
    fragment.notifyTrackChanged();
    return true;
  }
}
