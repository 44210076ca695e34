/*
 * Looks up the custom size dialog's edit text, range hint, OK and cancel buttons and file size
 * label by id and assigns them to the fragment's fields. unbind nulls all five fields and the
 * target.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class CustomVideoSizeDialogFragmentBinding<T extends CustomVideoSizeDialogFragment> implements Unbinder {
    protected T target;

    public CustomVideoSizeDialogFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup fails with the given field description if the id is missing, so the layout
        // must contain all five views.
        target.mVideoSizeEditText = finder.findRequiredViewAsType(source, R.id.edit_text_video_size, "field 'mVideoSizeEditText'", EditText.class);
        target.mVideoSizeRangeHint = finder.findRequiredViewAsType(source, R.id.video_size_range_hint, "field 'mVideoSizeRangeHint'", TextView.class);
        target.mBtnOk = finder.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        target.mTextVideoFileSize = finder.findRequiredViewAsType(source, R.id.text_video_file_size, "field 'mTextVideoFileSize'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Once target is cleared, any further unbind call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mVideoSizeEditText = null;
        target.mVideoSizeRangeHint = null;
        target.mBtnOk = null;
        target.mBtnCancel = null;
        target.mTextVideoFileSize = null;
        this.target = null;
    }
}
