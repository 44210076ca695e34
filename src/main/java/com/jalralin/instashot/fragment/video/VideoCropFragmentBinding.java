/*
 * Binds the crop panel's views of VideoCropFragment: the cancel and apply buttons, the ratio
 * RecyclerView, and an icon, a label and a container for both rotate and flip. The constructor
 * fills each target field from the source, and unbind clears the same nine fields.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoCropFragmentBinding<T extends VideoCropFragment> implements Unbinder {
    protected T target;

    public VideoCropFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required, so a layout missing any of these ids, or holding the wrong view
        // type, fails during construction before the fragment can use the fields.
        target.mVideoCropCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mVideoCropCancel'", ImageButton.class);
        target.mVideoCropApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mVideoCropApply'", ImageButton.class);
        target.mCropRecyclerView = finder.findRequiredViewAsType(source, R.id.crop_recyclerView, "field 'mCropRecyclerView'", RecyclerView.class);
        target.mCropRotateIcon = finder.findRequiredViewAsType(source, R.id.crop_rotate_icon, "field 'mCropRotateIcon'", ImageView.class);
        target.mCropRotateText = finder.findRequiredViewAsType(source, R.id.crop_rotate_text, "field 'mCropRotateText'", TextView.class);
        target.mCropRotateLayout = finder.findRequiredViewAsType(source, R.id.crop_rotate_layout, "field 'mCropRotateLayout'", LinearLayout.class);
        target.mCropFlipIcon = finder.findRequiredViewAsType(source, R.id.crop_flip_icon, "field 'mCropFlipIcon'", ImageView.class);
        target.mCropFlipText = finder.findRequiredViewAsType(source, R.id.crop_flip_text, "field 'mCropFlipText'", TextView.class);
        target.mCropFlipLayout = finder.findRequiredViewAsType(source, R.id.crop_flip_layout, "field 'mCropFlipLayout'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A cleared binder has a null target, so unbinding twice throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVideoCropCancel = null;
        target.mVideoCropApply = null;
        target.mCropRecyclerView = null;
        target.mCropRotateIcon = null;
        target.mCropRotateText = null;
        target.mCropRotateLayout = null;
        target.mCropFlipIcon = null;
        target.mCropFlipText = null;
        target.mCropFlipLayout = null;

        // Dropping the reference stops the binder from holding on to the fragment once its view
        // fields are cleared.
        this.target = null;
    }
}
