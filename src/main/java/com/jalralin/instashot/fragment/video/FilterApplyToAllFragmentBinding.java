/*
 * ButterKnife view binding for FilterApplyToAllFragment. The constructor looks up the apply-to-all
 * image and the OK button by id and stores them in the fragment's fields, and unbind clears them
 * again.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.OverlayImageView;

import videoeditor.videomaker.videostars.starvideos.R;

public final class FilterApplyToAllFragmentBinding<T extends FilterApplyToAllFragment> implements Unbinder {
  protected T target;

  public FilterApplyToAllFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;
    target.mImageApplyToAll = finder.findRequiredViewAsType(source, R.id.image_apply_to_all, "field 'mImageApplyToAll'", OverlayImageView.class);
    target.mOkBtn = finder.findRequiredViewAsType(source, R.id.ok_btn, "field 'mOkBtn'", Button.class);
  }

  @Override
  public void unbind() {
    if(this.target == null) {
      // A second unbind finds the target already null and throws, so each binding can be released
      // only once.
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target.mImageApplyToAll = null;
    this.target.mOkBtn = null;
    this.target = null;
  }
}
