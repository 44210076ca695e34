/*
 * Butter Knife binder entry for VideoEditPreviewFragment: bind passes target, finder and source to
 * VideoEditPreviewBinder and returns it as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoEditPreviewFragment_ViewBinder implements ViewBinder<VideoEditPreviewFragment> {
  @Override
  public Unbinder bind(Finder finder, final VideoEditPreviewFragment target, Object source) {
    return new VideoEditPreviewBinder<>(target, finder, source);
  }
}
