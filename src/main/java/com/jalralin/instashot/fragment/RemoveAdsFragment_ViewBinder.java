/*
 * Butter Knife binder for RemoveAdsFragment. bind casts the target to that fragment and returns a
 * RemoveAdsFragmentBinding built from it, the finder and the source.
 */
package com.jalralin.instashot.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RemoveAdsFragment_ViewBinder implements ViewBinder
{
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new RemoveAdsFragmentBinding<>((RemoveAdsFragment) target, finder, source);
    }
}
