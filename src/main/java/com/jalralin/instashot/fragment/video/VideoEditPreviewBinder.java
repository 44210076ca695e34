/*
 * Binds six preview views of VideoEditPreviewFragment by id into its fields, and unbind nulls them
 * again; no listeners are attached here. The binder is single-use: after unbind, target is null
 * and any further unbind throws IllegalStateException.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.AppCompatImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import videoeditor.videomaker.videostars.starvideos.R;
import butterknife.internal.Finder;

public final class VideoEditPreviewBinder<T extends VideoEditPreviewFragment> implements Unbinder {
  protected T target;

  public VideoEditPreviewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mVideoEditPreviewPlayCtrl = finder.findRequiredViewAsType(source, R.id.video_edit_preview_play_ctrl, "field 'mVideoEditPreviewPlayCtrl'", AppCompatImageView.class);
    target.mVideoEditPreviewSeekBar = finder.findRequiredViewAsType(source, R.id.video_edit_preview_seek_bar, "field 'mVideoEditPreviewSeekBar'", SeekBar.class);
    target.mVideoEditPreviewZoomOut = finder.findRequiredViewAsType(source, R.id.video_edit_preview_zoom_out, "field 'mVideoEditPreviewZoomOut'", AppCompatImageView.class);
    // mPreviewCtrlLayout is bound as a plain View with no cast. Its visibility is toggled by
    // PreviewGestureListener and HidePreviewCtrlRunnable.
    target.mPreviewCtrlLayout = finder.findRequiredView(source, R.id.video_edit_preview_ctrl_layout, "field 'mPreviewCtrlLayout'");
    target.mVideoEditPreviewCurTime = finder.findRequiredViewAsType(source, R.id.video_edit_preview_cur_time, "field 'mVideoEditPreviewCurTime'", TextView.class);
    target.mVideoEditPreviewTotalTime = finder.findRequiredViewAsType(source, R.id.video_edit_preview_total_time, "field 'mVideoEditPreviewTotalTime'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoEditPreviewPlayCtrl = null;
    target.mVideoEditPreviewSeekBar = null;
    target.mVideoEditPreviewZoomOut = null;
    target.mPreviewCtrlLayout = null;
    target.mVideoEditPreviewCurTime = null;
    target.mVideoEditPreviewTotalTime = null;

    // Clearing target last is what makes the check above reject a second unbind.
    this.target = null;
  }
}
