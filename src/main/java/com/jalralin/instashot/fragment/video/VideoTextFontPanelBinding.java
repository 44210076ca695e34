/*
 * Binds the font RecyclerView by id into the panel's mRecyclerView and clears it on unbind. The
 * constructor fails if the layout lacks the view, and calling unbind twice throws
 * IllegalStateException.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoTextFontPanelBinding<T extends VideoTextFontPanel> implements Unbinder {
    protected T target;

    public VideoTextFontPanelBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.font_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRecyclerView = null;
        this.target = null;
    }
}
