/*
 * Butter Knife binder for FilterApplyToAllFragment: bind builds a FilterApplyToAllFragmentBinding
 * from the target, finder and source, and returns it as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FilterApplyToAllFragment_ViewBinder implements ViewBinder<FilterApplyToAllFragment> {

  @Override
  public final Unbinder bind(Finder finder, FilterApplyToAllFragment target, Object source) {
    return new FilterApplyToAllFragmentBinding<>(target, finder, source);
  }
}
