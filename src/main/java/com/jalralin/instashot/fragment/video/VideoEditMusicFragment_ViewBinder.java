/*
 * Butter Knife binder entry for VideoEditMusicFragment: bind passes target, finder and source to
 * VideoEditMusicBinder and returns it as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoEditMusicFragment_ViewBinder implements ViewBinder<VideoEditMusicFragment> {
  @Override
  public Unbinder bind(Finder finder, final VideoEditMusicFragment target, Object source) {
    return new VideoEditMusicBinder<>(target, finder, source);
  }
}
