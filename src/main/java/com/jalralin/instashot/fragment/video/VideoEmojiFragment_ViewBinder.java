/*
 * ButterKnife ViewBinder that casts the target to VideoEmojiFragment and returns a
 * VideoEmojiBinder built from the finder and source, which serves as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoEmojiFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    VideoEmojiFragment fragment = (VideoEmojiFragment)target;
    return new VideoEmojiBinder<>(fragment, finder, source);
  }
}
