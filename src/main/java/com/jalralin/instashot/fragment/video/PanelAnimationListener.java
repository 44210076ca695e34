/*
 * Animator listener that swaps two views around an animation. showView becomes VISIBLE as the
 * animation starts, and hideView becomes GONE when it either ends or is cancelled. An interrupted
 * transition therefore still removes hideView.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

final class PanelAnimationListener implements Animator.AnimatorListener {
  final VideoPlayFragment panel;

  final View showView;

  final View hideView;

  PanelAnimationListener(VideoPlayFragment panel, View showView, View hideView) {
    this.panel = panel;
    this.showView = showView;
    this.hideView = hideView;
  }

  @Override
  public final void onAnimationStart(Animator animator) {
    showView.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    hideView.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationCancel(Animator animator) {
    hideView.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(Animator animator) {

  }
}
