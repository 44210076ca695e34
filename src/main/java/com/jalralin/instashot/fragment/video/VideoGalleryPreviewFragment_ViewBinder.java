/*
 * ButterKnife ViewBinder that casts the target to VideoGalleryPreviewFragment and returns a
 * VideoGalleryPreviewBinder built from the finder and source, which serves as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoGalleryPreviewFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    VideoGalleryPreviewFragment fragment = (VideoGalleryPreviewFragment)target;
    return new VideoGalleryPreviewBinder<>(fragment, finder, source);
  }
}
