/*
 * Butter Knife binder for the music screen: bind builds a VideoAddMusicFragmentBinding from the
 * target, finder and source, and returns it as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoAddMusicFragment_ViewBinder implements ViewBinder<VideoAddMusicFragment> {

  @Override
  public final Unbinder bind(Finder finder, VideoAddMusicFragment target, Object source) {
    return new VideoAddMusicFragmentBinding<>(target, finder, source);
  }
}
