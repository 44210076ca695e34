/*
 * Trims one clip inside a multi-clip timeline: syncClipFromTimeline or selectSingleClip picks the
 * current clip and records its cut range, and initClip binds it once to the view and installs
 * VideoImportRangeProvider on the player. Handle drags through beginDrag, processProgressChanged
 * and endDrag move cutStartTime or cutEndTime and seek; onApplyClicked commits the range with
 * timelineManager.trimClip and videoPlayer.setCutRange, and onCancelTrim removes the clip. Cut
 * times are offset by splitLeftTime, and clipOffset is added to reach timeline positions. onStop
 * detaches the range and re-enables timeline touch.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.GlobalData;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.analytics.VideoInfoEvents;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.mvp.view.CropView;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.VideoThumbnailCache;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoImportPresenter extends BaseVideoPresenter2<CropView> {
  private MediaClip clip;

  private boolean isDragging;

  /**
   * Working trim start; VideoImportRangeProvider reads it on each range query.
   */
  long cutStartTime;
  long cutEndTime;
  /**
   * The clip's start on the timeline, from getClipStartTime; it is added to cut times for seeks.
   */
  private long clipOffset;
  /**
   * The clip's start time; it is subtracted from cut times both for UI fractions and for player
   * positions.
   */
  long splitLeftTime;
  /**
   * Cut range at sync time; onApplyClicked compares against it to decide whether thumbnails must
   * be cleared.
   */
  private long storeCutStartTime;
  private long storeCutEndTime;
  private int currentClipIndex;
  /**
   * When false, the next togglePlayPause start seeks to the cut start; every toggle and
   * restartPlayer reset it to true.
   */
  private boolean resumeFromStart;
  private long dragPos;
  /**
   * Set by initClip and never cleared in this class, so the binding happens once per presenter.
   */
  private boolean clipLoaded;

  public VideoImportPresenter(CropView view) {
    super(view);

    isDragging = false;
    currentClipIndex = -1;

    storeCutStartTime = 0;
    cutStartTime = 0;
    storeCutEndTime = 0;
    cutEndTime = 0;
    dragPos = 0L;
    clipOffset = 0L;
    resumeFromStart = true;
  }

  @Override
  public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
    super.onCreate(intent, args, savedInstanceState);
    // Syncing fills currentClipIndex; a negative index means no current clip was found, so the
    // view is made editable and creation returns false.
    syncClipFromTimeline();

    if (currentClipIndex < 0) {
      view.setEditable(true);
      return false;
    }

    clip = timelineManager.getClip(currentClipIndex);
    videoPlayer.enableFullDuration();

    if (clip == null) {
      return false;
    }
    // When the sync succeeded, clipLoaded makes this call return at once.
    initClip();
    updateClipUi(clip);

    // After recreation, seeks back to the saved handle position in timeline form.
    if (savedInstanceState != null) {
      seekTo(clipOffset + dragPos, true, true);
    }
    return true;
  }

  @Override
  public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    // Key names must match onRestoreInstanceState; splitLeftTime is stored under
    // mStoreSplitLeftTime.
    state.putInt("mCurrentClipIndex", currentClipIndex);
    Logger.e("VideoImportPresenter", "onSaveInstanceState-mCurrentClipIndex=" + currentClipIndex);
    state.putLong("mStoreCutStartTime", storeCutStartTime);
    state.putLong("mCutStartTimestampUs", cutStartTime);
    state.putLong("mStoreCutEndTime", storeCutEndTime);
    state.putLong("mCutEndTimestampUs", cutEndTime);
    state.putLong("mStoreSplitLeftTime", splitLeftTime);
    state.putLong("mDragPos", dragPos);
  }

  @Override
  public void onRestoreInstanceState(Bundle state) {
    super.onRestoreInstanceState(state);
    currentClipIndex = state.getInt("mCurrentClipIndex", -1);
    Logger.e("VideoImportPresenter", "onRestoreInstanceState-mCurrentClipIndex=" + currentClipIndex);
    if (currentClipIndex >= 0 && currentClipIndex < timelineManager.getClipCount()) {
      timelineManager.setCurrentClip(timelineManager.getClip(currentClipIndex));
    }
    storeCutStartTime = state.getLong("mStoreCutStartTime");
    cutStartTime = state.getLong("mCutStartTimestampUs");
    storeCutEndTime = state.getLong("mStoreCutEndTime");
    cutEndTime = state.getLong("mCutEndTimestampUs");
    splitLeftTime = state.getLong("mStoreSplitLeftTime");
    dragPos = state.getLong("mDragPos");
    // clipOffset is recomputed from the timeline using the restored index rather than being saved.
    clipOffset = timelineManager.getClipStartTime(currentClipIndex);
  }

  /**
   * Returns false without changing state when there is no current clip or it is not in the
   * timeline; otherwise it resets the working and stored ranges to the clip's cut, puts the drag
   * position at the cut start and updates the UI before binding.
   */
  public boolean syncClipFromTimeline() {
    final MediaClip clip = getCurrentClip();
    if (clip == null) {
      return false;
    }
    currentClipIndex = timelineManager.indexOfClip(clip);
    if (currentClipIndex < 0) {
      return false;
    }
    storeCutStartTime = cutStartTime = clip.getCutStartTime();
    storeCutEndTime = cutEndTime = clip.getCutEndTime();
    dragPos = storeCutStartTime;
    splitLeftTime = clip.getStartTime();

    updateClipUi(clip);
    initClip();
    return true;
  }

  // Binds the selected clip to the view and player only once
  private void initClip() {
    if (currentClipIndex < 0
        || currentClipIndex >= timelineManager.getClipCount()
        || clipLoaded) {
      return;
    }
    final MediaClip clip = timelineManager.getClip(currentClipIndex);
    clipOffset = timelineManager.getClipStartTime(currentClipIndex);
    view.setClipInfo(clip);
    videoPlayer.setTimeRange(new VideoImportRangeProvider(this, clip));
    seekTo(currentClipIndex);

    clipLoaded = true;
    // Timeline touch stays off until onStop turns it back on.
    timelineView.setTouchEnabled(false);
  }

  /**
   * Start and end go to setAspectRatio and setRotation as fractions past splitLeftTime. Example:
   * duration 8,000,000, splitLeftTime 1,000,000, cut 3,000,000–5,000,000 gives 0.25 and 0.5, a
   * span of 2,000,000, and locked false because the span exceeds one second.
   */
  private void updateClipUi(MediaClip clip) {
    if (clip != null) {
      view.setEditable(clip.getBitmapCount() <= 0);
      view.setAspectRatio((float) (cutStartTime - splitLeftTime) / clip.getDuration());
      view.setRotation((float) (cutEndTime - splitLeftTime) / clip.getDuration());
      view.setStartOffset(Math.max(cutEndTime - cutStartTime, 0));
      view.setLabel(AppUtils.formatTime(dragPos - splitLeftTime));
      view.setLocked((cutEndTime - cutStartTime) <= 1_000_000);
    }
  }

  /**
   * Callers in this class pass a width/height ratio, which resizes the canvas and is applied to
   * the current clip.
   */
  @Override
  public void setSpeed(float speed) {
    updateCanvasRect(view.getRect(), speed);
    getCurrentClip().setPlaybackRate((double) speed);
    getCurrentClip().updateMatrix();
  }

  /**
   * With one clip or none, cancelling clears the whole timeline, flags the import as cancelled and
   * returns false; otherwise the current clip is removed from both the timeline and the player.
   */
  public boolean onCancelTrim() {
    Analytics.trackEvent(context, "VideoImportPresenter", "Click", "Cancel");

    if (timelineManager.getClipCount() <= 1) {
      GlobalData.importCancelled = true;
      timelineManager.clearAll();
      updateClipUi(clip);
      return false;
    }
    if (currentClipIndex < 0 || currentClipIndex >= timelineManager.getClipCount()) {
      return false;
    }
    videoPlayer.pause();
    timelineManager.removeClipAt(currentClipIndex);

    // While the player is seeking, its removal is posted through DelayedClipRemoval with a 500
    // delay; the timeline removal above has already happened.
    if (videoPlayer.isSeeking()) {
      final int index = currentClipIndex;
      handler.postDelayed(new DelayedClipRemoval(this, index), 500L);
    } else {
      videoPlayer.removeClipAt(currentClipIndex);
    }
    view.setVisibility(currentClipIndex);

    // Speed then comes from the first remaining clip before seeking to 0.
    super.setSpeed((float) timelineManager.getClip(0).getPlaybackRate());
    seekTo(0);

    view.showFragment(VideoImportFragment.class);
    view.setStartOffset(timelineManager.getTotalDuration());
    return true;
  }

  public boolean onApplyClicked() {
    if (isPlayerBusy()) {
      return false;
    }
    Analytics.trackEvent(context, "VideoImportPresenter", "Click", "Apply");

    if (currentClipIndex < 0 || currentClipIndex >= timelineManager.getClipCount()) {
      return false;
    }
    final MediaClip clip = timelineManager.getClip(currentClipIndex);
    if (clip == null) {
      return false;
    }
    // A clip of at least one second must keep one whole second; a cut span of 900,000 is rejected
    // because 900,000 / 1,000,000 is 0.
    if (clip.getDuration() / 1_000_000 >= 1
        && (cutEndTime - cutStartTime) / 1_000_000 < 1) {
      Toast.makeText(context,
          view.getResources2().getString(R.string.video_too_short_after_cut_hint), Toast.LENGTH_SHORT).show();
      return false;
    }
    // A lone clip sets the project speed and aspect from its own width/height; with several clips,
    // the canvas keeps the timeline's speed and applyClipMode(1) runs.
    if (timelineManager.getClipCount() == 1) {
      final float speed = 1.0f * clip.getWidth() / clip.getHeight();
      setSpeed(speed);
      timelineManager.setSpeed((double) speed);
      timelineManager.setAspectRatio(speed);
    } else {
      updateCanvasRect(view.getRect(), (float) timelineManager.getSpeed());
      applyClipMode(1);
    }
    view.showFragment(VideoImportFragment.class);
    if (cutStartTime == 0 && cutEndTime == clip.getDuration()) {
      Analytics.trackEvent(context, "VideoImportPresenter", "NoTrim", "");
    } else {
      Analytics.trackEvent(context, "VideoImportPresenter", "Trim", "");
    }

    final long cutStart = cutStartTime;
    final long cutEnd = cutEndTime;
    videoPlayer.pause();

    boolean ok = false;
    int clipIndex = timelineManager.indexOfClip(clip);
    if (clipIndex < 0) {
      ok = false;
    } else if (timelineManager.trimClip(clip, cutStart, cutEnd)) {
      // The player gets the same range at the clip's index only after the timeline accepts the
      // trim.
      videoPlayer.setCutRange(clipIndex, cutStart, cutEnd);
      ok = true;
    }

    if (!ok) {
      return false;
    }
    // Thumbnails are cleared and the item index is updated only when the range differs from the
    // synced one.
    if (cutStartTime != storeCutStartTime
        || cutEndTime != storeCutEndTime) {
      timelineManager.clearClipThumbnails(currentClipIndex);
      view.setItemIndex(currentClipIndex);
    }
    seekTo(currentClipIndex);
    view.setStartOffset(timelineManager.getTotalDuration());
    view.refresh();

    int width = AppUtils.dpToPx(context, 72.0f);
    Point size = HorizontalClipsHelper.calcThumbSize(width, width, (float) clip.getWidth() / clip.getHeight());
    VideoThumbnailCache.loadThumbnail(context, clip, size.x, size.y);
    // Durations are in microseconds and are reported in whole seconds
    VideoInfoEvents.logImportedVideoDuration(AppUtils.formatTime((int) (getCurrentClip().getDuration() / 1_000_000)));
    VideoInfoEvents.logOriginalVideoDuration(AppUtils.formatTime((int) (getCurrentClip().getDuration2() / 1_000_000)));
    return true;
  }

  @Override
  public boolean onStop() {
    super.onStop();
    if (getCurrentClip() != null) {
      getCurrentClip();
    }

    timelineView.setTouchEnabled(true);
    // Removes the range provider installed by initClip.
    videoPlayer.setTimeRange(null);
    return false;
  }

  @Override
  public void onLoadingStateChanged(int playbackState, int loadingState) {
    switch (playbackState) {
      case 0:
        // Keep showing the loading state while a trim handle is dragged
        if (isDragging) {
          loadingState = 1;
        }
        break;
    }
    super.onLoadingStateChanged(playbackState, loadingState);
  }

  /**
   * Alternative entry to syncClipFromTimeline: it moves the clip to layer 1, fits the canvas to
   * its ratio and copies its cut range, but leaves the stored range, splitLeftTime and dragPos
   * unchanged.
   */
  public boolean selectSingleClip() {
    final MediaClip mediaClip = getCurrentClip();
    if (mediaClip == null) {
      return false;
    }
    currentClipIndex = timelineManager.indexOfClip(mediaClip);
    if (currentClipIndex < 0) {
      return false;
    }
    mediaClip.setLayerIndex(1);
    setSpeed(mediaClip.getWidth() * 1.0f / mediaClip.getHeight());
    timelineView.requestRender();
    view.requestRender(1);

    cutStartTime = mediaClip.getCutStartTime();
    cutEndTime = mediaClip.getCutEndTime();
    initClip();
    return true;
  }

  /**
   * Maps a handle fraction to cut time past splitLeftTime; for example, duration 10,000,000,
   * splitLeftTime 2,000,000 and endProgress 0.5 set cutEndTime to 7,000,000, and the seek adds
   * clipOffset.
   */
  public boolean processProgressChanged(float startProgress, float endProgress, boolean dragging) {
    final MediaClip mediaClip = getCurrentClip();
    if (mediaClip == null) {
      Logger.e("VideoImportPresenter", "processProgressChanged failed: mediaClip == null");
      return false;
    }

    long duration = mediaClip.getDuration();
    if (dragging) {
      cutStartTime = (long) (duration * startProgress + splitLeftTime);
      dragPos = cutStartTime;
    } else {
      cutEndTime = (long) (duration * endProgress + splitLeftTime);
      dragPos = cutEndTime;
    }
    updateClipUi(mediaClip);
    seekTo(clipOffset + dragPos, false, false);
    return true;
  }

  public void beginDrag() {
    isDragging = true;
    videoPlayer.pause();
  }

  public void endDrag(boolean dragStart) {
    seekTo(clipOffset + dragPos, true, true);
    resumeFromStart = dragStart;
    isDragging = false;
  }

  @Override
  public String getTag() {
    return "VideoImportPresenter";
  }

  @Override
  public void onProgressChanged(MediaClip mMediaClip, long currentPosition) {
    super.onProgressChanged(mMediaClip, currentPosition);

    // currentPosition is a timeline position, and the cut end maps to clipOffset + cutEndTime -
    // splitLeftTime; for example, 10,000,000 + 6,000,000 - 1,000,000 = 15,000,000.
    if (currentPosition >= clipOffset + cutEndTime - splitLeftTime) {
      if (videoPlayer.isLooping()) {
        seekTo(getClipPosition(), true, true);
        videoPlayer.start();
      } else {
        videoPlayer.stop();
      }
    }
  }

  @Override
  public void togglePlayPause() {
    if (videoPlayer.isPlaying()) {
      videoPlayer.pause();
    } else {
      // Seeks to the cut start when a drag asked for it or the player state is 6; otherwise
      // playback resumes in place.
      if (!resumeFromStart || videoPlayer.getState() == 6) {
        seekTo(getClipPosition(), true, true);
      }
      videoPlayer.start();
    }
    resumeFromStart = true;
  }

  /**
   * Cut start in the form seekTo expects; seekTo then removes splitLeftTime.
   */
  private long getClipPosition() {
    return clipOffset + cutStartTime;
  }

  @Override
  public void restartPlayer() {
    seekTo(getClipPosition(), true, true);
    videoPlayer.start();
    resumeFromStart = true;
  }

  public void updateCropRect() {
    Rect previewRect = view.getRect();
    if (getCurrentClip() != null) {
      Rect rect = new Rect(0, 0, previewRect.width(), previewRect.height());
      // For example, a 1920x1080 clip rotated 90 degrees gives 1080/1920 = 0.5625.
      float ratio = (float) getCurrentClip().getWidth() / getCurrentClip().getHeight();
      // Swap the ratio for clips rotated by 90 or 270 degrees
      updateCanvasRect(rect, getCurrentClip().getRotation() % 180 != 0 ? 1.0f / ratio : ratio);
    }
  }

  /**
   * Removes splitLeftTime from a clipOffset-based position; does nothing when the current index
   * has no clip in the timeline.
   */
  private void seekTo(long position, boolean seekTimeline, boolean updateClock) {
    if (timelineManager.getClip(currentClipIndex) != null) {
      seekToTimestamp(position - splitLeftTime, seekTimeline, updateClock);
    }
  }
}
