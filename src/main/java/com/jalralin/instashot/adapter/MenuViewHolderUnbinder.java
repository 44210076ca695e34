/*
 * Binds a menu view holder's icon and text fields to views found in the given source, and clears
 * them again on unbind. The constructor does the lookups through the finder. A second call to
 * unbind throws, because the target is nulled on the first.
 */
package com.jalralin.instashot.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class MenuViewHolderUnbinder<T extends VideoToolsMenuAdapter.MenuViewHolder> implements Unbinder {
    protected T target;

    public MenuViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.icon = finder.findRequiredViewAsType(source, R.id.icon_video_menu, "field 'icon'", ImageView.class);
        target.text = finder.findRequiredViewAsType(source, R.id.text_video_menu, "field 'text'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A null target means unbind already ran once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.icon = null;
        target.text = null;
        this.target = null;
    }
}
