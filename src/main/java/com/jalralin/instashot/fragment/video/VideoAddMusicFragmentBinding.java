/*
 * Binds three views of VideoAddMusicFragment: the constructor finds each required view in the
 * source and stores it in the target's field, and unbind nulls those fields and drops the target.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoAddMusicFragmentBinding<T extends VideoAddMusicFragment> implements Unbinder {
    protected T target;

    public VideoAddMusicFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabPageIndicator = finder.findRequiredViewAsType(source, R.id.tabpage_indicator, "field 'mTabPageIndicator'", TabLayout.class);
        target.mBtnBack = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.mTabPageIndicator = null;
        target.mBtnBack = null;

        this.target = null;
    }
}
