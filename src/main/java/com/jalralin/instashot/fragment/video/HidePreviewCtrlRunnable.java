/*
 * Runnable that hides fragment.mPreviewCtrlLayout, reading the field when it runs rather than when
 * it is built.
 */
package com.jalralin.instashot.fragment.video;

import com.jalralin.utils.ViewUtils;

final class HidePreviewCtrlRunnable implements Runnable {
  final VideoEditPreviewFragment fragment;

  HidePreviewCtrlRunnable(VideoEditPreviewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    ViewUtils.setVisible(fragment.mPreviewCtrlLayout, false);
  }
}
