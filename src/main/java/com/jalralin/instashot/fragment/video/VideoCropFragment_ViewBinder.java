/*
 * Butter Knife binder entry for VideoCropFragment: bind passes target, finder and source to
 * VideoCropFragmentBinding and returns it as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoCropFragment_ViewBinder implements ViewBinder<VideoCropFragment> {
  @Override
  public Unbinder bind(Finder finder, final VideoCropFragment target, Object source) {
    return new VideoCropFragmentBinding<>(target, finder, source);
  }
}
