/*
 * ButterKnife ViewBinder that casts the target to VideoImportFragment and returns a
 * VideoImportBinder built from the finder and source, which serves as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoImportFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    VideoImportFragment fragment = (VideoImportFragment)target;
    return new VideoImportBinder<>(fragment, finder, source);
  }
}
