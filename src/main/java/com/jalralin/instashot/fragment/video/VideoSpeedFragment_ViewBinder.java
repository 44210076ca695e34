/*
 * Butter Knife view binder for VideoSpeedFragment; bind returns a new VideoSpeedFragmentBinding
 * built from the target, finder and source.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoSpeedFragment_ViewBinder implements ViewBinder<VideoSpeedFragment> {
  @Override
  public final Unbinder bind(Finder finder, final VideoSpeedFragment target, Object source) {
    return new VideoSpeedFragmentBinding<>(target, finder, source);
  }
}
