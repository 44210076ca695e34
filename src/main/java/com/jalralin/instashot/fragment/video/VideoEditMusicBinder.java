/*
 * Binds VideoEditMusicFragment's music editing views from a layout source. The constructor looks
 * up each required view by id and casts it into the fragment's fields. Six of those views get
 * debounced click listeners, all routed to the fragment's onClick. The binder keeps its own
 * references to those six clickable views so unbind can detach their listeners after nulling the
 * fragment fields. unbind may run only once; a second call throws IllegalStateException.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalralin.instashot.widget.MusicRangeSeekBar;

import videoeditor.videomaker.videostars.starvideos.R;
import butterknife.internal.Finder;

public final class VideoEditMusicBinder<T extends VideoEditMusicFragment> implements Unbinder {
  /**
   * The fragment being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * The clickable views are held here only so unbind can clear their listeners.
   */
  private View applyView;

  private View cancelView;

  private View fadeOutView;

  private View fadeInView;

  private View copyView;

  /**
   * The delete button is kept only by the binder; the fragment gets its clicks but no field for
   * it.
   */
  private View deleteView;

  public VideoEditMusicBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequired lookup fails with the quoted description if the id is absent from the
    // source layout.
    target.mMusicTimeSeekbar = finder.findRequiredViewAsType(source, R.id.music_time_seekbar, "field 'mMusicTimeSeekbar'", MusicRangeSeekBar.class);
    // Each button is found once as a plain View, cast into the fragment's typed field, kept here
    // for unbind and given its listener, all from that one reference.
    View view = finder.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onClick'");
    target.mBtnApply = finder.castView(view, R.id.btn_apply, "field 'mBtnApply'", ImageView.class);
    applyView = view;
    view.setOnClickListener(new MusicApplyClickListener(this, target));
    // view is reused for the next button, so the previous one must already be stored in its field
    // and binder slot.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new MusicCancelClickListener(this, target));
    view = finder.findRequiredView(source, R.id.fade_out_music_btn, "field 'mFadeOutLayout' and method 'onClick'");
    target.mFadeOutLayout = finder.castView(view, R.id.fade_out_music_btn, "field 'mFadeOutLayout'", TextView.class);
    fadeOutView = view;
    view.setOnClickListener(new MusicFadeOutClickListener(this, target));
    view = finder.findRequiredView(source, R.id.fade_in_music_btn, "field 'mFadeInLayout' and method 'onClick'");
    target.mFadeInLayout = finder.castView(view, R.id.fade_in_music_btn, "field 'mFadeInLayout'", TextView.class);
    fadeInView = view;
    view.setOnClickListener(new MusicFadeInClickListener(this, target));
    // These views receive fields but no listeners, so unbind only nulls them.
    target.mMusicVolumeSeekbar = finder.findRequiredViewAsType(source, R.id.music_volume_seekbar, "field 'mMusicVolumeSeekbar'", SeekBar.class);
    target.mMusicTextMusic = finder.findRequiredViewAsType(source, R.id.music_text_music, "field 'mMusicTextMusic'", TextView.class);
    target.mMusicTextTime = finder.findRequiredViewAsType(source, R.id.music_text_time, "field 'mMusicTextTime'", TextView.class);
    target.mMusicDuration = finder.findRequiredViewAsType(source, R.id.music_cut_bar_time, "field 'mMusicDuration'", TextView.class);
    target.mMusicVolume = finder.findRequiredViewAsType(source, R.id.music_volume_progress, "field 'mMusicVolume'", TextView.class);
    // trimMusicLayout is bound as a plain View with no cast.
    target.trimMusicLayout = finder.findRequiredView(source, R.id.trim_music_layout, "field 'trimMusicLayout'");
    view = finder.findRequiredView(source, R.id.copy_music_btn, "field 'mBtnCopyMusic' and method 'onClick'");
    target.mBtnCopyMusic = finder.castView(view, R.id.copy_music_btn, "field 'mBtnCopyMusic'", ImageButton.class);
    copyView = view;
    view.setOnClickListener(new MusicCopyClickListener(this, target));
    // The delete button is looked up only to receive clicks, so there is no castView call and no
    // fragment field.
    view = finder.findRequiredView(source, R.id.delete_music_btn, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new MusicDeleteClickListener(this, target));
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment fields are cleared first, so the fragment holds no view references after
    // teardown.
    target.mMusicTimeSeekbar = null;
    target.mBtnApply = null;
    target.mBtnCancel = null;
    target.mFadeOutLayout = null;
    target.mFadeInLayout = null;
    target.mMusicVolumeSeekbar = null;
    target.mMusicTextMusic = null;
    target.mMusicTextTime = null;
    target.mMusicDuration = null;
    target.mMusicVolume = null;
    target.trimMusicLayout = null;
    target.mBtnCopyMusic = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // listeners and, through them, this binder and the fragment.
    applyView.setOnClickListener(null);
    applyView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    fadeOutView.setOnClickListener(null);
    fadeOutView = null;
    fadeInView.setOnClickListener(null);
    fadeInView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    // Clearing target last marks the binder as spent for the check at the top.
    this.target = null;
  }
}
