/*
 * View binder for VideoImportFragment. The constructor looks up each required view by id in source
 * and stores it in the fragment's field, and unbind() nulls those fields and the binder's target.
 * Calling unbind twice throws IllegalStateException.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.VideoTimeSeekBar;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoImportBinder<T extends VideoImportFragment>
        implements Unbinder {
    protected T target;

    public VideoImportBinder(T target, Finder finder, Object source) {
        this.target = target;
        // A missing id or wrong view type makes findRequiredViewAsType throw, naming the quoted
        // field.
        target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel_trim, "field 'mBtnCancel'", ImageView.class);
        target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply_trim, "field 'mBtnApply'", ImageView.class);
        target.mTextTrim = finder.findRequiredViewAsType(source, R.id.text_trim, "field 'mTextTrim'", TextView.class);
        target.mTrimDuration = finder.findRequiredViewAsType(source, R.id.text_cut_duration, "field 'mTrimDuration'", TextView.class);
        target.mTotalDuration = finder.findRequiredViewAsType(source, R.id.text_cut_total, "field 'mTotalDuration'", TextView.class);
        target.mSeekBar = finder.findRequiredViewAsType(source, R.id.time_seek_bar, "field 'mSeekBar'", VideoTimeSeekBar.class);
        target.mProgressbar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
        target.mDurationShortHint = finder.findRequiredViewAsType(source, R.id.text_duration_short_hint, "field 'mDurationShortHint'", TextView.class);
    }

    @Override
    public final void unbind() {
        // A null target means unbind already ran; otherwise the fields are cleared and target is
        // nulled last.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mBtnCancel = null;
            target.mBtnApply = null;
            target.mTextTrim = null;
            target.mTrimDuration = null;
            target.mTotalDuration = null;
            target.mSeekBar = null;
            target.mProgressbar = null;
            target.mDurationShortHint = null;
            this.target = null;
        }
    }
}
