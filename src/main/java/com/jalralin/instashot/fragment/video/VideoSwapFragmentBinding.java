/*
 * Binds the swap fragment's clip edit layout and its drag RecyclerView by id into the fragment's
 * fields. unbind clears both fields and the target, and throws if called again after that.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoSwapFragmentBinding<T extends VideoSwapFragment> implements Unbinder {
    protected T target;

    public VideoSwapFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredView with no type keeps mEditClipLayout as a plain View; the lookup fails
        // with the field description when the id is absent.
        target.mEditClipLayout = finder.findRequiredView(source, R.id.edit_clip_layout, "field 'mEditClipLayout'");
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.drag_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mEditClipLayout = null;
        target.mRecyclerView = null;
        this.target = null;
    }
}
