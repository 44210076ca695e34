/*
 * Binding helper in ButterKnife style for a music row. The constructor finds the icon layout, the
 * icon, the status image and the name and author TextViews in source, and assigns them to the
 * target's fields. unbind sets all five fields to null and drops the target, so calling it twice
 * throws IllegalStateException.
 */
package com.jalralin.instashot.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class MusicYouCutItemViewHolderUnbinder<T extends BaseMusicAdapter.MusicYouCutItemViewHolder> implements Unbinder {
    protected T target;

    public MusicYouCutItemViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails if a view id is missing or has another type, so the row
        // layout must contain all five ids with these classes.
        target.mMusicIconIvLayout = finder.findRequiredViewAsType(source, R.id.music_icon_layout, "field 'mMusicIconIvLayout'", LinearLayout.class);
        target.mMusicIconIv = finder.findRequiredViewAsType(source, R.id.music_icon, "field 'mMusicIconIv'", ImageView.class);
        target.mMusicStatusIv = finder.findRequiredViewAsType(source, R.id.music_status, "field 'mMusicStatusIv'", ImageView.class);
        target.mMusicNameTv = finder.findRequiredViewAsType(source, R.id.music_name_tv, "field 'mMusicNameTv'", TextView.class);
        target.mMusicAuthorTv = finder.findRequiredViewAsType(source, R.id.music_author_tv, "field 'mMusicAuthorTv'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMusicIconIvLayout = null;
        target.mMusicIconIv = null;
        target.mMusicStatusIv = null;
        target.mMusicNameTv = null;
        target.mMusicAuthorTv = null;

        // Clearing target is what lets the check above detect a second unbind.
        this.target = null;
    }
}
