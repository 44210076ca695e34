/*
 * Binding helper in ButterKnife style. The constructor finds the required RelativeLayout
 * music_open_from in source and stores it in the target's mMusicOpenFrom. unbind sets that field
 * to null and drops the target, so a second unbind throws IllegalStateException.
 */
package com.jalralin.instashot.adapter;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class MusicOpenFromViewHolderUnbinder<T extends BaseMusicAdapter.MusicOpenFromViewHolder> implements Unbinder {
    protected T target;

    public MusicOpenFromViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mMusicOpenFrom = finder.findRequiredViewAsType(source, R.id.music_open_from, "field 'mMusicOpenFrom'", RelativeLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMusicOpenFrom = null;

        this.target = null;
    }
}
