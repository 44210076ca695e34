/*
 * Binds the trim screen's cancel and apply image views, its tab layout and the NoScrollViewPager
 * holding the time seek bar pages into the fragment's fields. unbind nulls all four and the
 * target, and a second call throws.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.NoScrollViewPager;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoTrimFragmentBinding<T extends VideoTrimFragment> implements Unbinder {
    protected T target;

    public VideoTrimFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        // The trim layout uses its own ids, btn_cancel_trim and btn_apply_trim, for the views that
        // fill mBtnCancel and mBtnApply.
        target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel_trim, "field 'mBtnCancel'", ImageView.class);
        target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply_trim, "field 'mBtnApply'", ImageView.class);
        target.mTabLayout = finder.findRequiredViewAsType(source, R.id.trim_tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mTimeSeekBarViewPager = finder.findRequiredViewAsType(source, R.id.view_pager_time_seek_bar, "field 'mTimeSeekBarViewPager'", NoScrollViewPager.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnCancel = null;
        target.mBtnApply = null;
        target.mTabLayout = null;
        target.mTimeSeekBarViewPager = null;
        this.target = null;
    }
}
