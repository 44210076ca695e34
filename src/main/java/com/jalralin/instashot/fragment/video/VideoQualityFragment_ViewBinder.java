/*
 * Butter Knife binder for VideoQualityFragment: bind casts the target to that fragment and returns
 * a new VideoQualityBinder built from it, the finder and the source.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoQualityFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    VideoQualityFragment fragment = (VideoQualityFragment) target;
    return new VideoQualityBinder<>(fragment, finder, source);
  }
}
