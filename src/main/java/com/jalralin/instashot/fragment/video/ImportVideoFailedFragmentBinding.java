/*
 * ButterKnife view binding for ImportVideoFailedFragment. The constructor finds the title, content
 * text and yes button by id and assigns them to the fragment, and unbind sets all three and the
 * target back to null.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class ImportVideoFailedFragmentBinding<T extends ImportVideoFailedFragment> implements Unbinder {
  protected T target;

  public ImportVideoFailedFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;
    // findRequiredViewAsType fails when an id is missing from the layout or has another view type,
    // and the quoted field text names the field in that error.
    target.mImportFailedTitle = finder.findRequiredViewAsType(source, R.id.import_failed_title, "field 'mImportFailedTitle'", TextView.class);
    target.mImportFailedContent = finder.findRequiredViewAsType(source, R.id.import_failed_content, "field 'mImportFailedContent'", TextView.class);
    target.mBtnYes = finder.findRequiredViewAsType(source, R.id.btn_yes, "field \'mBtnYes\'", Button.class);
  }

  @Override
  public void unbind() {
    if(this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target.mImportFailedTitle = null;
    this.target.mImportFailedContent = null;
    this.target.mBtnYes = null;
    this.target = null;
  }
}
