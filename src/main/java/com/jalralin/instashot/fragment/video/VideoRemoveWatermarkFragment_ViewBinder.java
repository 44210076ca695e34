/*
 * Butter Knife view binder for VideoRemoveWatermarkFragment: bind builds a
 * VideoRemoveWatermarkFragmentBinding from the target fragment, finder and source, and returns it
 * as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoRemoveWatermarkFragment_ViewBinder
    implements ViewBinder<VideoRemoveWatermarkFragment> {
  @Override
  public final Unbinder bind(Finder finder, final VideoRemoveWatermarkFragment target, Object source) {
    return new VideoRemoveWatermarkFragmentBinding<>(target, finder, source);
  }
}
