/*
 * Binds the color selector RecyclerView by id into the panel's mColorSelectorRv field and clears
 * it on unbind. A missing view fails the constructor, and a second unbind throws because the
 * target is already null.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoTextColorPanelBinding<T extends VideoTextColorPanel> implements Unbinder {
    protected T target;

    public VideoTextColorPanelBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mColorSelectorRv = finder.findRequiredViewAsType(source, R.id.color_selector_recyclerview, "field 'mColorSelectorRv'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mColorSelectorRv = null;
        this.target = null;
    }
}
