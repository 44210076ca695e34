/*
 * Binds the next-feature button and the UltraViewPager from the inflated layout into the target
 * fragment; unbind() clears both fields and the target reference.
 */
package com.jalralin.instashot.fragment;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tmall.ultraviewpager.UltraViewPager;

import videoeditor.videomaker.videostars.starvideos.R;

public final class WhatNewsFragmentBinding<T extends WhatNewsFragment> implements Unbinder {
    protected T target;

    public WhatNewsFragmentBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mNextFeatureBtn = finder.findRequiredViewAsType(source, R.id.new_feature_btn, "field 'mNextFeatureBtn'", Button.class);
        // The class argument makes the finder cast the found view, and it fails with the field
        // name if the layout's view has another type.
        target.mUltraViewpager = finder.findRequiredViewAsType(source, R.id.ultra_viewpager, "field 'mUltraViewpager'", UltraViewPager.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Calling unbind() twice throws, since the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNextFeatureBtn = null;
        target.mUltraViewpager = null;
        this.target = null;
    }
}
