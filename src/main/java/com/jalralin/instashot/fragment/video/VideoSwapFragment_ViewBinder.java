/*
 * Butter Knife view binder for VideoSwapFragment; bind returns a new VideoSwapFragmentBinding
 * created from the target, finder and source.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoSwapFragment_ViewBinder implements ViewBinder<VideoSwapFragment> {
  @Override
  public final Unbinder bind(Finder finder, final VideoSwapFragment target, Object source) {
    return new VideoSwapFragmentBinding<>(target, finder, source);
  }
}
