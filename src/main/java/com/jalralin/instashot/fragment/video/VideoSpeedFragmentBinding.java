/*
 * Binds the speed fragment's seek bar and its cancel and apply buttons into the fragment's fields,
 * checking each view's type, and nulls them in unbind. No click listeners are attached here,
 * unlike the ratio binder.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.StartPointSeekBar;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Binds the speed seek bar and the cancel and apply buttons of VideoSpeedFragment.
 */
public final class VideoSpeedFragmentBinding<T extends VideoSpeedFragment> implements Unbinder {
    protected T target;

    public VideoSpeedFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mSpeedSeekBar = finder.findRequiredViewAsType(source, R.id.speed_seekbar, "field 'mSpeedSeekBar'", StartPointSeekBar.class);
        target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", ImageView.class);
        target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", ImageView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target doubles as the flag that shows the views
        // are still bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSpeedSeekBar = null;
        target.mBtnCancel = null;
        target.mBtnApply = null;
        this.target = null;
    }
}
