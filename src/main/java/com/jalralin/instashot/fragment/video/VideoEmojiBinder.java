/*
 * Binds VideoEmojiFragment's apply button, tab layout, view pager and delete button by id into its
 * fields, with no listeners. unbind nulls them, and a second unbind throws because target is
 * already null.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;

import videoeditor.videomaker.videostars.starvideos.R;
import butterknife.internal.Finder;

public final class VideoEmojiBinder<T extends VideoEmojiFragment> implements Unbinder {
  protected T target;

  public VideoEmojiBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", ImageButton.class);
    target.mEmojiTl = finder.findRequiredViewAsType(source, R.id.emoji_tl, "field 'mEmojiTl'", TabLayout.class);
    target.mEmojiVp = finder.findRequiredViewAsType(source, R.id.emoji_vp, "field 'mEmojiVp'", ViewPager.class);
    // The fab_delete_emoji view is bound into mBtnDelete as an ImageView.
    target.mBtnDelete = finder.findRequiredViewAsType(source, R.id.fab_delete_emoji, "field 'mBtnDelete'", ImageView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnApply = null;
    target.mEmojiTl = null;
    target.mEmojiVp = null;
    target.mBtnDelete = null;

    // Clearing target last makes any later unbind fail at the check above.
    this.target = null;
  }
}
