/*
 * Butter Knife view binder for VideoTextColorPanel; bind returns a new VideoTextColorPanelBinding
 * made from the target, finder and source.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoTextColorPanel_ViewBinder implements ViewBinder<VideoTextColorPanel> {
  @Override
  public final Unbinder bind(Finder finder, final VideoTextColorPanel target, Object source) {
    return new VideoTextColorPanelBinding<>(target, finder, source);
  }
}
