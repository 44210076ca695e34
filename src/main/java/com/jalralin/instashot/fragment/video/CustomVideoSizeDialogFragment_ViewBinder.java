/*
 * Butter Knife binder for the custom size dialog: bind creates a
 * CustomVideoSizeDialogFragmentBinding for the target, finder and source, and returns it as the
 * Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomVideoSizeDialogFragment_ViewBinder
  implements ViewBinder<CustomVideoSizeDialogFragment> {

  @Override
  public final Unbinder bind(Finder finder, CustomVideoSizeDialogFragment target,
      Object source) {
    return new CustomVideoSizeDialogFragmentBinding<>(target, finder, source);
  }
}
