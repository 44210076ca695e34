/*
 * Butter Knife view binder for VideoTextFontPanel; bind returns a new VideoTextFontPanelBinding
 * made from the target, finder and source.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoTextFontPanel_ViewBinder implements ViewBinder<VideoTextFontPanel> {
  @Override
  public final Unbinder bind(Finder finder, final VideoTextFontPanel target, Object source) {
    return new VideoTextFontPanelBinding<>(target, finder, source);
  }
}
