/*
 * Gives ButterKnife a binder for VideoTextFragment: bind casts the target, so any other type
 * throws ClassCastException, and returns a new VideoTextFragmentBinding over finder and source.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoTextFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new VideoTextFragmentBinding<>(
                (VideoTextFragment) target,
                finder,
                source
        );
    }
}
