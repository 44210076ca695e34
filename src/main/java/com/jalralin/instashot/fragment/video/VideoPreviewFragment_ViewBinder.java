/*
 * Butter Knife binder for VideoPreviewFragment: bind casts the target to that fragment and returns
 * a new VideoPreviewBinder built from it, the finder and the source.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoPreviewFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    VideoPreviewFragment fragment = (VideoPreviewFragment) target;
    return new VideoPreviewBinder<>(fragment, finder, source);
  }
}
