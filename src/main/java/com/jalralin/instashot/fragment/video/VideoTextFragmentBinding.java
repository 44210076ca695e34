/*
 * Binds the text editor fragment's cancel, apply, keyboard, color and font image buttons and its
 * bottom child FrameLayout by id into the fragment's fields. unbind nulls all six and then the
 * target, so a second unbind throws.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoTextFragmentBinding<T extends VideoTextFragment> implements Unbinder {
    protected T target;

    public VideoTextFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each view is cast to the given class, so a view of another type under the id fails here
        // rather than later.
        target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", ImageButton.class);
        target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", ImageButton.class);
        target.mTextKeyboardBtn = finder.findRequiredViewAsType(source, R.id.text_keyboard_btn, "field 'mTextKeyboardBtn'", ImageButton.class);
        target.mTextColorBtn = finder.findRequiredViewAsType(source, R.id.text_color_btn, "field 'mTextColorBtn'", ImageButton.class);
        target.mTextFontBtn = finder.findRequiredViewAsType(source, R.id.text_font_btn, "field 'mTextFontBtn'", ImageButton.class);
        target.mBottomChildLayout = finder.findRequiredViewAsType(source, R.id.bottom_child_layout, "field 'mBottomChildLayout'", FrameLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnCancel = null;
        target.mBtnApply = null;
        target.mTextKeyboardBtn = null;
        target.mTextColorBtn = null;
        target.mTextFontBtn = null;
        target.mBottomChildLayout = null;
        this.target = null;
    }
}
