/*
 * Butter Knife binder for VideoRatioFragment: bind casts the target to that fragment and returns a
 * new VideoRatioBinder built from it, the finder and the source.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoRatioFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target,
      Object source) {
    VideoRatioFragment fragment = (VideoRatioFragment) target;
    return new VideoRatioBinder<>(fragment, finder, source);
  }
}
