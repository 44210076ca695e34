/*
 * View binder for VideoGalleryPreviewFragment. The constructor finds each required view in source
 * by id and assigns it to the fragment's field, and unbind() nulls those fields and its own
 * target. A binder can unbind only once; a second call throws IllegalStateException.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.mvp.view.VideoView;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoGalleryPreviewBinder<T extends VideoGalleryPreviewFragment>
        implements Unbinder {
    protected T target;

    public VideoGalleryPreviewBinder(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted field name appears in that error.
        target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel_trim, "field 'mBtnCancel'", ImageView.class);
        target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply_trim, "field 'mBtnApply'", ImageView.class);
        target.mTrimDuration = finder.findRequiredViewAsType(source, R.id.text_cut_duration, "field 'mTrimDuration'", TextView.class);
        target.mTotalDuration = finder.findRequiredViewAsType(source, R.id.text_cut_total, "field 'mTotalDuration'", TextView.class);
        target.mSeekBar = finder.findRequiredViewAsType(source, R.id.time_seek_bar, "field 'mSeekBar'", VideoTimeSeekBar.class);
        target.mProgressbar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
        target.mDurationShortHint = finder.findRequiredViewAsType(source, R.id.text_duration_short_hint, "field 'mDurationShortHint'", TextView.class);
        target.mPreviewLayout = finder.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
        target.mVideoView = finder.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoView'", VideoView.class);
    }

    @Override
    public final void unbind() {
        // The target is read once into a local; clearing it afterwards marks this binder as used.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mBtnCancel = null;
            target.mBtnApply = null;
            target.mTrimDuration = null;
            target.mTotalDuration = null;
            target.mSeekBar = null;
            target.mProgressbar = null;
            target.mDurationShortHint = null;
            target.mPreviewLayout = null;
            target.mVideoView = null;
            this.target = null;
        }
    }
}
