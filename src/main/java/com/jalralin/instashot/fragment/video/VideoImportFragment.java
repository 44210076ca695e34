/*
 * Trim screen for importing a clip. It shows a VideoTimeSeekBar with cancel and apply buttons,
 * duration labels and a loading progress bar, and forwards handle moves and drags to
 * VideoImportPresenter. The fragment saves whether the seek bar was used and its last start and
 * end ratios, and on restore it asks the presenter to update the crop rect before putting the
 * ratios back on the seek bar. The presenter drives the screen through CropView callbacks mapped
 * onto the seek bar, the labels and the progress bar. The end offset is broadcast as a
 * TimestampEvent, and an item index becomes a refresh in HorizontalClipsHelper. onVideoLoaded
 * installs a loaded clip and restarts playback.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.PlayPauseEvent;
import com.jalralin.event.TimestampEvent;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.mvp.presenter2.VideoImportPresenter;
import com.jalralin.mvp.view.CropView;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoImportFragment
    extends BaseVideoEditFragment<CropView, VideoImportPresenter>
    implements View.OnClickListener, VideoTimeSeekBar.OnPositionListener,
    VideoTimeSeekBar.OnHandleListener, CropView {

  @BindView(R.id.btn_cancel_trim) ImageView mBtnCancel;
  @BindView(R.id.seekbar) VideoTimeSeekBar mSeekBar;
  @BindView(R.id.trim_total_duration) TextView mTotalDuration;
  @BindView(R.id.trim_duration) TextView mTrimDuration;
  @BindView(R.id.btn_apply_trim) ImageView mBtnApply;
  @BindView(R.id.text_selected) TextView mDurationShortHint;
  @BindView(R.id.m_progressbar) ProgressBar mProgressbar;
  @BindView(R.id.duration_title) TextView mTextTrim;

  /**
   * Set to true by any handle callback and only carried through the save and restore cycle.
   */
  private boolean usedSeekBar = false;
  private float progressLeft = 0;
  private float progressRight = 0;

  @Override protected final VideoImportPresenter createPresenter(CropView view) {
    return new VideoImportPresenter(view);
  }

  @Override public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    mSeekBar.setHandleListener(this);
    mSeekBar.setPositionListener(this);
    // These seed the ratios from the seek bar so a first launch saves real values.
    // onViewStateRestored, which runs later, replaces them when a bundle exists.
    progressLeft = mSeekBar.getStartRatio();
    progressRight = mSeekBar.getEndRatio();
    ViewUtils.setClickListenerSafe(this.mBtnCancel, this);
    ViewUtils.setClickListenerSafe(this.mBtnApply, this);
    ViewUtils.setImageTint(
        this.mBtnCancel, this.context.getResources().getColor(R.color.gray_btn_color));
    ViewUtils.setImageTint(this.mBtnApply, this.context.getResources()
        .getColor(R.color.normal_icon_color));
  }

  @Override protected final String getLogTag() {
    return "VideoImportFragment";
  }

  @Override public final Rect getRect() {
    return ViewUtils.getContentRect(this.context, false, true, 181.0F);
  }

  @Override protected final int getLayoutId() {
    return R.layout.fragment_import_layout;
  }

  @Override public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    // These keys must match the ones read in onViewStateRestored.
    bundle.putBoolean("mUsedSeekBar", usedSeekBar);
    bundle.putFloat("mProgressLeft", progressLeft);
    bundle.putFloat("mProgressRight", progressRight);
  }

  @Override public void onViewStateRestored(Bundle bundle) {
    super.onViewStateRestored(bundle);
    if (bundle != null) {
      usedSeekBar = bundle.getBoolean("mUsedSeekBar", false);
      progressLeft = bundle.getFloat("mProgressLeft", 0.0f);
      progressRight = bundle.getFloat("mProgressRight", 1.0f);
      ((VideoImportPresenter) this.presenter).updateCropRect();
      if(mSeekBar!=null) {
        mSeekBar.setStartRatio(progressLeft);
        mSeekBar.setEndRatio(progressRight);
      }
    }

  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    mSeekBar.release();
  }

  /**
   * No priority and no cancellation, so other PlayPauseEvent subscribers also receive the event.
   */
  @Subscribe public void onEvent(final PlayPauseEvent event) {
    ((VideoImportPresenter) this.presenter).togglePlayPause();
  }

  /**
   * The back key takes the same path as the cancel button.
   */
  @Override public final void onBackPressed() {
    ((VideoImportPresenter) this.presenter).onCancelTrim();
  }

  /**
   * Only the left ratio is recorded, but the presenter gets both current ratios, with true marking
   * a start-handle change.
   */
  @Override public final void onStartRatioChanged(float ratio) {
    usedSeekBar = true;
    progressLeft = ratio;
    ((VideoImportPresenter) this.presenter)
        .processProgressChanged(mSeekBar.getStartRatio(),
            mSeekBar.getEndRatio(),
            true);
  }

  /**
   * Both stored ratios are refreshed; false tells the presenter this was a range change.
   */
  @Override public final void onRangeChanged() {
    usedSeekBar = true;
    progressLeft = this.mSeekBar.getStartRatio();
    progressRight = this.mSeekBar.getEndRatio();
    ((VideoImportPresenter) this.presenter)
        .processProgressChanged(mSeekBar.getStartRatio(),
        mSeekBar.getEndRatio(), false);
  }

  @Override public final void onDragStarted(boolean state) {
    Logger.debug("VideoImportFragment", "start track:" + state);
    ((VideoImportPresenter) this.presenter).beginDrag();
  }

  @Override public final void onDragEnded(boolean state) {
    Logger.debug("VideoImportFragment", "stop track:" + state);
    ((VideoImportPresenter) this.presenter).endDrag(state);
  }

  @Override public void onClick(View v) {
    // The base class handles its own clicks first; only apply and cancel are handled here.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_apply_trim:
        ((VideoImportPresenter)this.presenter).onApplyClicked();
        break;
      case R.id.btn_cancel_trim:
        ((VideoImportPresenter)this.presenter).onCancelTrim();
        break;
    }
  }

  @Override public final void setAspectRatio(float ratio) {
    // The value named aspect ratio is written as the seek bar's start ratio.
    this.mSeekBar.setStartRatio(ratio);
  }

  @Override public final void setRotation(float rotation) {
    // The value named rotation is written as the seek bar's end ratio.
    this.mSeekBar.setEndRatio(rotation);
  }

  @Override public final void setClipInfo(MediaClip clip) {
    this.mSeekBar.setClip(clip);
  }

  @Override public final void setStartOffset(long time) {
    // Shows the localised "total" label, a space, and the formatted time.
    ViewUtils.setTextIfNotEmpty(this.mTotalDuration, this.getResources2().getString(R.string.total) +
        " " + AppUtils.formatDuration(time));
  }

  /**
   * The bus is set up before the end offset is published as a TimestampEvent.
   */
  @Override public final void setEndOffset(long time) {
    EventBusHelper.getInstance();
    // Any subscriber for TimestampEvent on the default bus receives the time passed in.
    EventBus.getDefault().post(new TimestampEvent(time));
  }

  @Override public final void setLabel(String label) {
    // The same label is drawn on the seek bar and set on the trim-duration label.
    this.mSeekBar.setText(label);
    ViewUtils.setTextIfNotEmpty(this.mTrimDuration, label);
  }

  @Override public final void setLocked(boolean locked) {
    ViewUtils.setVisible(this.mDurationShortHint, locked);
  }

  @Override public final void setItemIndex(int index) {
    // The index goes straight to the shared HorizontalClipsHelper instance.
    HorizontalClipsHelper.getInstance().refreshClip(index);
  }

  @Override public final void setEditable(boolean editable) {
    ViewUtils.setVisible(this.mProgressbar, editable);
  }

  public final void onVideoLoaded(MediaClip clip) {
    // A null clip is ignored and the loading bar stays visible. Otherwise the seek bar gets the
    // clip before the presenter selects it and restarts the player.
    if (clip != null) {
      this.mSeekBar.setClip(clip);
      ViewUtils.setVisible(this.mProgressbar, false);
      ((VideoImportPresenter)this.presenter).selectSingleClip();
      ((VideoImportPresenter)this.presenter).restartPlayer();
    }
  }

  @Override public final void onPositionChanged(int position) {
    // Any position of zero or more hides the loading bar; a negative position leaves it unchanged.
    if (position >= 0) {
      ViewUtils.setVisible(this.mProgressbar, false);
    }
  }
}
