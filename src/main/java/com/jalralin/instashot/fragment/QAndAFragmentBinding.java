/*
 * Butter Knife view binder: the constructor looks up four required views in the source and stores
 * them in the target fragment's fields, and unbind() clears those fields so the fragment keeps no
 * stale view references.
 */
package com.jalralin.instashot.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class QAndAFragmentBinding<T extends QAndAFragment> implements Unbinder {
    protected T target;

    public QAndAFragmentBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // The findRequiredView calls throw if the id is missing from the layout, and the quoted
        // field name goes into that error message.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBackImageView = finder.findRequiredViewAsType(source, R.id.icon_back, "field 'mBackImageView'", ImageView.class);
        // Bound from the btn_back id as a plain View, so no type check runs for it.
        target.mToolbar = finder.findRequiredView(source, R.id.btn_back, "field 'mToolbar'");
        target.mText = finder.findRequiredViewAsType(source, R.id.setting_title, "field 'mText'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind() fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mBackImageView = null;
        target.mToolbar = null;
        target.mText = null;
        this.target = null;
    }
}
