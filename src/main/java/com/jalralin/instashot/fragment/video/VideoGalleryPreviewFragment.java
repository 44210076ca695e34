/*
 * Preview and trim screen inside VideoGalleryActivity. It shows a clip in a VideoView that ignores
 * touch, with a VideoTimeSeekBar, play and replay buttons, and duration labels. Handle moves and
 * drags on the seek bar are forwarded to VideoGalleryPreviewPresenter. The fragment records
 * whether the seek bar was used and its last start and end ratios, saves them in the
 * instance-state bundle, and pushes them back onto the seek bar when state is restored. The
 * presenter drives the screen through TransitionView callbacks, each mapped onto the seek bar, a
 * label, the progress bar, the play button or the host activity. Back always closes through the
 * activity, while apply and cancel close only when the presenter returns true.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.LoadClipEvent;
import com.jalralin.event.PlayPauseEvent;
import com.jalralin.event.PreviewBackEvent;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.mvp.presenter2.VideoGalleryPreviewPresenter;
import com.jalralin.mvp.view.TransitionView;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoGalleryPreviewFragment
    extends BaseVideoGalleryFragment<TransitionView, VideoGalleryPreviewPresenter>
    implements View.OnClickListener, VideoTimeSeekBar.OnPositionListener,
    VideoTimeSeekBar.OnHandleListener, TransitionView {
  @BindView(R.id.btn_cancel_trim) ImageView mBtnCancel;
  @BindView(R.id.video_preview_layout) FrameLayout mPreviewLayout;
  @BindView(R.id.m_progressbar) ProgressBar mProgressbar;
  @BindView(R.id.seekbar) VideoTimeSeekBar mSeekBar;
  @BindView(R.id.trim_total_duration) TextView mTotalDuration;
  @BindView(R.id.trim_duration) TextView mTrimDuration;
  @BindView(R.id.btn_apply_trim) ImageView mBtnApply;
  @BindView(R.id.text_selected) TextView mDurationShortHint;
  @BindView(R.id.video_view) VideoView mVideoView;

  /**
   * Set to true by any handle callback and never reset here; kept only so it survives the save and
   * restore cycle.
   */
  private boolean usedSeekBar = false;
  private float progressLeft = 0;
  private float progressRight = 0;

  @Override public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    mSeekBar.setHandleListener(this);
    mSeekBar.setPositionListener(this);
    // These seed the ratios from the seek bar's own values, so a first launch saves those values.
    // onViewStateRestored runs later in the fragment lifecycle and replaces them when a bundle
    // exists.
    progressLeft = mSeekBar.getStartRatio();
    progressRight = mSeekBar.getEndRatio();
    ViewUtils.setClickListenerSafe(this.mBtnCancel, this);
    ViewUtils.setClickListenerSafe(this.mBtnApply, this);
    ViewUtils.setClickListenerSafe(this.playButton, this);
    ViewUtils.setClickListenerSafe(this.replayButton, this);
    ViewUtils.setImageTint(
        this.mBtnCancel, this.context.getResources().getColor(R.color.gray_btn_color));
    ViewUtils.setImageTint(
        this.mBtnApply, this.context.getResources().getColor(R.color.normal_icon_color));
    ViewUtils.setImageTint(this.playButton,
        this.getResources().getColor(R.color.video_ctrl_btn_color));
    ViewUtils.setImageTint(this.replayButton,
        this.getResources().getColor(R.color.video_ctrl_btn_color));
    // The video view takes no touch input, so position changes come only from the seek bar and the
    // buttons.
    mVideoView.setTouchEnabled(false);
  }

  @Override protected final String getLogTag() {
    return "VideoGalleryPreviewFragment";
  }

  @Override public final Rect getRect() {
    return ViewUtils.getContentRect(context, false, true, 270.0F);
  }

  @Override protected final int getLayoutId() {
    return R.layout.fragment_preview_layout;
  }

  /**
   * Intentionally empty: this screen leaves menu visibility unchanged.
   */
  @Override protected final void setMenuVisible(boolean z) {}

  @Override protected final VideoGalleryPreviewPresenter createPresenter(TransitionView view) {
    return new VideoGalleryPreviewPresenter(view);
  }

  @Override public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    // These keys must match the ones read in onViewStateRestored; renaming one side silently loses
    // the state.
    bundle.putBoolean("mUsedSeekBar", usedSeekBar);
    bundle.putFloat("mProgressLeft", progressLeft);
    bundle.putFloat("mProgressRight", progressRight);
  }

  @Override public void onViewStateRestored(Bundle bundle) {
    super.onViewStateRestored(bundle);
    if (bundle != null) {
      usedSeekBar = bundle.getBoolean("mUsedSeekBar", false);
      progressLeft = bundle.getFloat("mProgressLeft", 0.0f);
      // A missing right ratio defaults to 1.0, the full clip end. The field's own initial value is
      // 0.
      progressRight = bundle.getFloat("mProgressRight", 1.0f);
      // If the seek bar is not bound, the restored ratios stay only in the fields and are saved
      // again on the next onSaveInstanceState.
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
   * Priority 1 delivers this before lower-priority subscribers. Cancelling delivery then stops
   * them from also toggling playback, which works because the default posting thread mode runs
   * this on the posting thread.
   */
  @Subscribe(priority = 1) public void onEvent(PlayPauseEvent event) {
    ((VideoGalleryPreviewPresenter) this.presenter).togglePlayback();
    EventBus.getDefault().cancelEventDelivery(event);
  }

  /**
   * The preview is closed before the presenter hears about back, and the presenter's return value
   * is ignored, unlike the cancel button.
   */
  @Override public final void onBackPressed() {
    Logger.info("VideoGalleryPreviewFragment", "onBackPressed");
    ((VideoGalleryActivity) this.activity).closePreviewFragment();
    ((VideoGalleryPreviewPresenter) this.presenter).onBackPressed();
  }

  @Override public final void setPreviewClip(MediaClip clip) {
    this.mSeekBar.setClip(clip);
  }

  /**
   * Only the left ratio is recorded here, but the presenter gets both current ratios, with true
   * marking a start-handle change.
   */
  @Override public final void onStartRatioChanged(float ratio) {
    usedSeekBar = true;
    progressLeft = ratio;
    ((VideoGalleryPreviewPresenter) this.presenter)
        .processProgressChanged(mSeekBar.getStartRatio(),
        mSeekBar.getEndRatio(),
            true);
  }

  /**
   * Both stored ratios are refreshed from the seek bar; false tells the presenter this was a range
   * change, not a start-handle change.
   */
  @Override public final void onRangeChanged() {
    usedSeekBar = true;
    progressLeft = this.mSeekBar.getStartRatio();
    progressRight = this.mSeekBar.getEndRatio();
    ((VideoGalleryPreviewPresenter) this.presenter)
        .processProgressChanged(mSeekBar.getStartRatio(),
            mSeekBar.getEndRatio(), false);
  }

  @Override public final void onDragStarted(boolean state) {
    Logger.debug("VideoGalleryPreviewFragment", "start track:" + state);
    ((VideoGalleryPreviewPresenter) this.presenter).beginDrag();
  }

  @Override public final void onDragEnded(boolean state) {
    Logger.debug("VideoGalleryPreviewFragment", "stop track:" + state);
    ((VideoGalleryPreviewPresenter) this.presenter).endDrag(state);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_apply_trim:
        // The screen closes only when onHomePressed returns true; otherwise it stays open.
        if (((VideoGalleryPreviewPresenter) this.presenter).onHomePressed()) {
          ((VideoGalleryActivity) this.activity).closePreviewFragment();
        }
        break;
      case R.id.btn_cancel_trim:
        // Cancel uses the same presenter onBackPressed as the back key, but here the preview
        // closes only on a true result.
        if (((VideoGalleryPreviewPresenter) this.presenter)
            .onBackPressed()) {
          ((VideoGalleryActivity) this.activity).closePreviewFragment();
        }
        break;
      case R.id.video_gallery_play:
        ((VideoGalleryPreviewPresenter) this.presenter).togglePlayback();
        break;
      case R.id.video_gallery_replay:
        ((VideoGalleryPreviewPresenter) this.presenter).pausePlayer();
        break;
    }
  }

  @Subscribe public void onEvent(LoadClipEvent event) {
    ((VideoGalleryPreviewPresenter) this.presenter).loadClip();
  }

  /**
   * A PreviewBackEvent is handled exactly like the back key.
   */
  @Subscribe public void onEvent(PreviewBackEvent event) {
    onBackPressed();
  }

  /**
   * The presenter's progress value becomes the seek bar's start ratio.
   */
  @Override public final void setProgress(float progress) {
    this.mSeekBar.setStartRatio(progress);
  }

  @Override public final void setPreviewSpeed(float speed) {
    // The value passed as speed is written as the seek bar's end ratio.
    this.mSeekBar.setEndRatio(speed);
  }

  @Override public final void setTime(long time) {
    // Shows the localised "total" label, a space, and the formatted duration.
    ViewUtils.setTextIfNotEmpty(this.mTotalDuration, this.getResources3().getString(R.string.total)
        + " " + AppUtils.formatDuration(time));
  }

  /**
   * The same string is drawn on the seek bar and set on the trim-duration label.
   */
  @Override public final void setPreviewTitle(String filename) {
    this.mSeekBar.setText(filename);
    ViewUtils.setTextIfNotEmpty(this.mTrimDuration, filename);
  }

  @Override public final void setPreviewEnabled(boolean enabled) {
    // Whether the short-duration hint is visible follows the enabled flag.
    ViewUtils.setVisible(this.mDurationShortHint, enabled);
  }

  @Override public final void setSelected(boolean selected) {
    ViewUtils.setVisible(this.mProgressbar, selected);
  }

  @Override public final void setIndex(int index) {
    ((VideoGalleryActivity) this.activity).notifyItemChanged(index);
  }

  @Override public final void setPreviewColor(int color) {
    // The argument is used as an image resource for the play button.
    ViewUtils.setImageResourceSafe(this.playButton, color);
  }

  @Override public final void setSelectedIndex(int selected) {
    ((VideoGalleryActivity) this.activity).setSelectedIndex(selected);
  }

  /**
   * Sets the preview container to exact pixel dimensions given by the presenter.
   */
  @Override public final void updateSize(int width, int height) {
    ViewGroup.LayoutParams layoutParams = mPreviewLayout.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    mPreviewLayout.setLayoutParams(layoutParams);
  }

  @Override public final void onPositionChanged(int position) {
    // A negative position leaves the loading bar as it is; any position of zero or more hides it.
    if (position >= 0) {
      ViewUtils.setVisible(this.mProgressbar, false);
    }
  }
}
