/*
 * Butter Knife binder for ImportVideoFailedFragment: bind builds an
 * ImportVideoFailedFragmentBinding from the target, finder and source, and returns it as the
 * Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImportVideoFailedFragment_ViewBinder implements ViewBinder<ImportVideoFailedFragment> {

  @Override
  public final Unbinder bind(Finder finder, ImportVideoFailedFragment target, Object source) {
    return new ImportVideoFailedFragmentBinding<>(target, finder, source);
  }
}
