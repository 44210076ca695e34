/*
 * Binding helper in ButterKnife style. The constructor finds the required TextView music_recent in
 * source and stores it in the target's mMusicRecent. unbind sets it to null and drops the target,
 * so calling it twice throws IllegalStateException.
 */
package com.jalralin.instashot.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class MusicRecentViewHolderUnbinder<T extends BaseMusicAdapter.MusicRecentViewHolder> implements Unbinder {
    protected T target;

    public MusicRecentViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mMusicRecent = finder.findRequiredViewAsType(source, R.id.music_recent, "field 'mMusicRecent'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMusicRecent = null;

        this.target = null;
    }
}
