/*
 * Butter Knife binder for the quality dialog: bind creates a
 * ChooseVideoQualityDialogFragmentBinding for the target, finder and source, and returns it as the
 * Unbinder that can later release the bound views.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseVideoQualityDialogFragment_ViewBinder
  implements ViewBinder<ChooseVideoQualityDialogFragment> {

  @Override
  public final Unbinder bind(Finder finder, ChooseVideoQualityDialogFragment target,
      Object source) {
    return new ChooseVideoQualityDialogFragmentBinding<>(target, finder, source);
  }
}
