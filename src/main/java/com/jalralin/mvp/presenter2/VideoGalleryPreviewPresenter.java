/*
 * Drives a single-clip trim preview: loadClip takes the clip manager's current clip, records its
 * cut range, widens the clip to play in full and makes it the player's only item. Handle drags go
 * through beginDrag, processProgressChanged and endDrag, which move mCutStartTime or cutEndTime
 * and seek the preview, while onProgressChanged and PreviewRangeProvider keep playback inside that
 * range. onHomePressed writes the chosen range back through clipManager.trimClip, and
 * onBackPressed restores the range stored at load. Cut times are clip times, and clipOffset is
 * subtracted wherever the player needs a position.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalralin.baseutils.util.CrashReporter2;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.FileUtils;
import com.jalralin.instashot.VideoErrorException;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.video.VideoGalleryPreviewFragment;
import com.jalralin.instashot.analytics.VideoInfoEvents;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.mvp.view.TransitionView;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.VideoThumbnailCache;
import com.jalralin.utils.VideoUtils;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoGalleryPreviewPresenter extends BaseVideoPresenter<TransitionView> {
  /**
   * End of the chosen trim in clip time; PreviewRangeProvider reads it on every range query.
   */
  long cutEndTime;
  /**
   * True between beginDrag and endDrag; onLoadingStateChanged checks it to override the loading
   * state.
   */
  private boolean isDragging;
  private MediaClip mMediaClip;
  long mCutStartTime;
  /**
   * The clip's start time, captured in loadClip; subtracting it turns cut times into player
   * positions.
   */
  long clipOffset;
  /**
   * Cut range the clip had when loaded; onBackPressed restores it, and onHomePressed compares
   * against it to decide whether thumbnails are cleared.
   */
  private long mStoreCutEndTime;
  /**
   * Stays -1 until loadClip finds the clip; seekTo only seeks when clipManager returns a clip for
   * this index.
   */
  private int mCurrentClipIndex;
  /**
   * When false, the next togglePlayback start seeks back to the cut start; endDrag sets it from
   * its argument and every toggle resets it to true.
   */
  private boolean resumeFromStart;
  /**
   * Last handle position in clip time; the preview seeks here and the title shows it relative to
   * clipOffset.
   */
  private long mDragPos;
  private long mStoreCutStartTime;

  public VideoGalleryPreviewPresenter(TransitionView view) {
    super(view);

    isDragging = false;
    mCurrentClipIndex = -1;

    mStoreCutStartTime = 0;
    mCutStartTime = 0;
    mStoreCutEndTime = 0;
    cutEndTime = 0;
    mDragPos = 0L;
    resumeFromStart = true;
  }

  @Override
  public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
    super.onCreate(intent, args, savedInstanceState);

    if (player.getState() == 0) {
      view.setLoading(true);
    }
    view.setSelected(true);
    // The clip is loaded here only when the arguments flag an import; otherwise loadClip has to be
    // called later.
    if (args != null && args.getBoolean("hasImport")) {
      loadClip();
    }
    return true;
  }

  /**
   * Makes the current clip the player's only item; if anything throws, it logs, reports analytics,
   * passes an error code to view.setStatus and returns false.
   */
  private boolean initPlayer() {
    boolean result;
    try {
      List<MediaClip> list = new ArrayList<MediaClip>();
      // Registers the player as the clip's frame listener before handing the clip over;
      // onPlaybackPause detaches it again.
      mMediaClip.recreateSurface();
      mMediaClip.setListener(player);
      list.add(mMediaClip);
      player.setClips(list, 0);
      Logger.e("VideoGalleryPreviewPresenter", "initPlayer result: true");
      result = true;
    } catch (Exception throwable) {
      Logger.e("TesterLog-Video Load", "初始化播放器失败！");
      Logger.e("VideoGalleryPreviewPresenter", "addClipToPlayer: throwable exception:" + throwable);
      // Exceptions without their own code get status 4101, while VideoErrorException forwards its
      // own code to the view.
      if (!(throwable instanceof VideoErrorException)) {
        Analytics.trackVideoLoad(context, "initVideoInfo", AppPreferences.getVideoUriSource(context), "ERROR_LOAD_VIDEO_OTHER_EXCEPTION");
        view.setStatus(4101);
        result = false;
      } else {
        VideoErrorException videoErrorException = (VideoErrorException) throwable;
        VideoInfoEvents.logInitVideoInfo(VideoUtils.getErrorMessage(videoErrorException.getErrorCode()));
        Analytics.trackVideoLoad(context, "initVideoInfo", AppPreferences.getVideoUriSource(context), VideoUtils.getErrorMessage(videoErrorException.getErrorCode()));
        if (videoErrorException.getErrorCode() == 4353) {
          Logger.e("TesterLog-Video Load", "初始化视频失败：获取视频相关信息失败");
        }
        CrashReporter2.report(context, new Exception("Fake Exception:Failed to init:" + videoErrorException.getErrorCode()), false, false);
        view.setStatus(videoErrorException.getErrorCode());
        ThrowableExtension.printStackTrace(throwable);
        result = false;
      }
    }
    return result;
  }

  @Override
  public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    // Key names must match onRestoreInstanceState; cutEndTime is stored under mCutEndTime.
    state.putInt("mCurrentClipIndex", mCurrentClipIndex);
    Logger.e("VideoGalleryPreviewPresenter", "onSaveInstanceState-mCurrentClipIndex=" + mCurrentClipIndex);
    state.putLong("mStoreCutStartTime", mStoreCutStartTime);
    state.putLong("mCutStartTime", mCutStartTime);
    state.putLong("mStoreCutEndTime", mStoreCutEndTime);
    state.putLong("mCutEndTime", cutEndTime);
    state.putLong("mDragPos", mDragPos);
  }

  @Override
  public void onRestoreInstanceState(Bundle state) {
    super.onRestoreInstanceState(state);
    mCurrentClipIndex = state.getInt("mCurrentClipIndex", -1);
    Logger.e("VideoGalleryPreviewPresenter", "onRestoreInstanceState-mCurrentClipIndex=" + mCurrentClipIndex);
    // An out-of-range index, including the -1 default, leaves the manager's current clip
    // unchanged, but the field still keeps that value.
    if (mCurrentClipIndex >= 0 && mCurrentClipIndex < clipManager.getClipCount()) {
      clipManager.setCurrentClip(clipManager.getClip(mCurrentClipIndex));
    }
    mStoreCutStartTime = state.getLong("mStoreCutStartTime");
    mCutStartTime = state.getLong("mCutStartTime");
    mStoreCutEndTime = state.getLong("mStoreCutEndTime");
    cutEndTime = state.getLong("mCutEndTime");
    mDragPos = state.getLong("mDragPos");
  }

  /**
   * Sends start and end as fractions of the duration after removing clipOffset. Example: duration
   * 10,000,000, clipOffset 0, cut 2,000,000–7,000,000 gives 0.2 and 0.7, a time of 5,000,000, and
   * preview enabled false because the span exceeds one second; Math.max keeps the time at 0 when
   * the handles cross.
   */
  private void updateClipUi(MediaClip clip) {
    if (clip != null) {
      view.setSelected(clip.getBitmapCount() <= 0);
      view.setProgress((float) (mCutStartTime - clipOffset) / clip.getDuration());
      view.setPreviewSpeed((float) (cutEndTime - clipOffset) / clip.getDuration());
      view.setTime(Math.max(cutEndTime - mCutStartTime, 0));
      view.setPreviewTitle(AppUtils.formatTime(Math.max(mDragPos - clipOffset, 0)));
      view.setPreviewEnabled((cutEndTime - mCutStartTime) <= 1_000_000);
    }
  }

  @Override
  public boolean onBackPressed() {
    // Puts back the range the clip had when loaded, undoing the full-length range loadClip set;
    // returns true even when no clip is found.
    MediaClip clip = clipManager.getClip(mCurrentClipIndex);
    if (clip != null) {
      clip.setCutStartTime(mStoreCutStartTime);
      clip.setCutEndTime(mStoreCutEndTime);
      Analytics.trackEvent(context, "VideoGalleryPreviewPresenter", "Click", "Cancel");
    }
    return true;
  }

  @Override
  public boolean onHomePressed() {
    // A busy player refuses the apply before any analytics event is logged.
    if (isPlayerBusy()) {
      return false;
    }
    Analytics.trackEvent(context, "VideoGalleryPreviewPresenter", "Click", "Apply");
    if (mCurrentClipIndex < 0 || mCurrentClipIndex >= clipManager.getClipCount()) {
      return false;
    }
    MediaClip clip = clipManager.getClip(mCurrentClipIndex);
    if (clip == null) {
      return false;
    }
    // A clip at least one second long must keep a cut of at least one whole second; with integer
    // division, a span of 1,999,999 counts as one second and 999,999 as zero.
    if (clip.getDuration() / 1_000_000 >= 1
        && (cutEndTime - mCutStartTime) / 1_000_000 < 1) {
      Toast.makeText(context, view.getResources3().getString(R.string.video_too_short_after_cut_hint), Toast.LENGTH_SHORT).show();
      return false;
    }
    view.showFragment(VideoGalleryPreviewFragment.class);
    if (mCutStartTime == 0 && cutEndTime == clip.getDuration()) {
      Analytics.trackEvent(context, "VideoGalleryPreviewPresenter", "NoTrim", "");
    } else {
      Analytics.trackEvent(context, "VideoGalleryPreviewPresenter", "Trim", "");
    }

    final long cutStart = mCutStartTime;
    final long cutEnd = cutEndTime;
    player.pause();

    boolean ok = false;
    // The trim is applied only if the clip is still in the manager and trimClip accepts it;
    // otherwise this returns false without the thumbnail refresh.
    int index = clipManager.indexOfClip(clip);
    if (index < 0) {
      ok = false;
    } else if (clipManager.trimClip(clip, cutStart, cutEnd)) {
      ok = true;
    }

    if (!ok) {
      return false;
    }
    view.setIndex(mCurrentClipIndex);
    // Old thumbnails are dropped only when the range differs from the one loaded.
    if (mCutStartTime != mStoreCutStartTime
        || cutEndTime != mStoreCutEndTime) {
      clipManager.clearClipThumbnails(mCurrentClipIndex);
    }
    int width = AppUtils.dpToPx(context, 72.0f);
    // Thumbnail size is computed from a 72dp square and the clip's width/height ratio.
    Point size = HorizontalClipsHelper.calcThumbSize(width, width, (float) clip.getWidth() / (float) clip.getHeight());
    VideoThumbnailCache.loadThumbnail(context, clip, size.x, size.y);
    // Durations are in microseconds and are reported in whole seconds
    VideoInfoEvents.logImportedVideoDuration(AppUtils.formatTime((int) (getCurrentClip().getDuration() / 1_000_000)));
    VideoInfoEvents.logOriginalVideoDuration(AppUtils.formatTime((int) (getCurrentClip().getDuration2() / 1_000_000)));

    // The base handler runs only after a successful trim.
    super.onHomePressed();
    return true;
  }

  @Override
  public boolean onStop() {
    super.onStop();
    return false;
  }

  @Override
  protected void onPlaybackPause() {
    // The callback is detached before the player is released.
    if (mMediaClip != null) {
      mMediaClip.setListener((MediaClip.FrameListener) null);
    }
    if (player != null) {
      player.release();
    }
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
   * Converts a handle fraction back to clip time: dragging true moves the start from
   * startProgress, and false moves the end from endProgress. Example: duration 10,000,000,
   * clipOffset 500,000 and startProgress 0.3 give mCutStartTime 3,500,000. This seek passes false
   * for both the timeline and clock updates; endDrag repeats it with both true.
   */
  public boolean processProgressChanged(float startProgress, float endProgress, boolean dragging) {
    final MediaClip mediaClip = getCurrentClip();
    if (mediaClip == null) {
      Logger.e("VideoGalleryPreviewPresenter", "processProgressChanged failed: mediaClip == null");
      return false;
    }

    long duration = mediaClip.getDuration();
    if (dragging) {
      mCutStartTime = (long) (duration * startProgress + clipOffset);
      mDragPos = mCutStartTime;
    } else {
      cutEndTime = (long) (duration * endProgress + clipOffset);
      mDragPos = cutEndTime;
    }
    updateClipUi(mediaClip);
    seekTo(mDragPos, false, false);
    return true;

  }

  /**
   * Sets the flag that onLoadingStateChanged checks and pauses playback until togglePlayback or
   * pausePlayer starts it again.
   */
  public void beginDrag() {
    isDragging = true;
    player.pause();
  }

  /**
   * Makes a final seek to the handle position with timeline and clock updated; dragStart false
   * makes the next togglePlayback restart from the cut start.
   */
  public void endDrag(boolean dragStart) {
    seekTo(mDragPos, true, true);
    resumeFromStart = dragStart;
    isDragging = false;
  }

  @Override
  public String getTag() {
    return "VideoGalleryPreviewPresenter";
  }

  @Override
  public void onProgressChanged(MediaClip mMediaClip, long currentPosition) {
    super.onProgressChanged(mMediaClip, currentPosition);

    // currentPosition is in player time, so the cut end is compared after subtracting clipOffset;
    // at the end, a looping player returns to the cut start and any other player stops.
    if (currentPosition >= cutEndTime - clipOffset) {
      if (player.isLooping()) {
        seekTo(mCutStartTime, true, true);
        player.start();
      } else {
        player.stop();
      }
    }
  }

  @Override
  public void togglePlayback() {
    if (player.isPlaying()) {
      player.pause();
    } else {
      // Seeks to the cut start when a drag asked for it or the player state is 6; otherwise
      // playback resumes where it paused.
      if (!resumeFromStart || player.getState() == 6) {
        seekTo(mCutStartTime, true, true);
      }
      player.start();
    }
    resumeFromStart = true;
  }

  @Override
  public void pausePlayer() {
    // Restarts from the cut start and clears any pending restart request, so the next toggle does
    // not seek again.
    seekTo(mCutStartTime, true, true);
    player.start();
    resumeFromStart = true;
  }

  /**
   * Must run before the trim methods, because it captures the clip, its index and its stored
   * range; it returns without changes when the manager has no current clip.
   */
  public void loadClip() {
    mMediaClip = clipManager.getCurrentClip();
    if (mMediaClip == null) {
      return;
    }
    mCurrentClipIndex = clipManager.indexOfClip(mMediaClip);
    // The working and stored ranges both start from the clip's current cut, and mDragPos starts at
    // the cut start.
    mStoreCutStartTime = mCutStartTime = mMediaClip.getCutStartTime();
    mStoreCutEndTime = cutEndTime = mMediaClip.getCutEndTime();
    mDragPos = mStoreCutStartTime;

    // Preview the whole clip; the chosen trim range is kept in the fields above
    clipOffset = mMediaClip.getStartTime();
    mMediaClip.setCutStartTime(clipOffset);
    mMediaClip.setCutEndTime(mMediaClip.getDuration());
    // On failure, the fragment is notified, the player is released, and the clip is removed from
    // the manager.
    if (!initPlayer()) {
      view.showFragment(VideoGalleryPreviewFragment.class);
      view.setIndex(clipManager.indexOfClip(mMediaClip));
      onPlaybackPause();
      clipManager.removeClip(mMediaClip);
    } else {
      resetPlayer();
      VideoFileInfo videoFileInfo = mMediaClip.getFileInfo();
      Logger.e("TesterLog-Video Load", "视频相关信息：\n文件扩展名：" + FileUtils.getFileExtension(videoFileInfo.getPath()) + ", \n" + videoFileInfo);
      VideoInfoEvents.logDataPath(videoFileInfo.getDataPath());
      if (videoFileInfo.getMimeType() != null) {
        VideoInfoEvents.logMimeType(videoFileInfo.getMimeType());
      }

      // Width/height ratio, for example 1920x1080 gives about 1.78, which sizes the preview rect.
      final float ratio = mMediaClip.getWidth() * 1.0f / mMediaClip.getHeight();
      updatePreviewRect(view.getRect(), ratio);
      mMediaClip.setPlaybackRate((double) ratio);
      mMediaClip.updateMatrix();
      playerHost.requestRender();
      view.setPreviewClip(mMediaClip);

      // The provider reads the fields live, so later handle moves change the playable window
      // without installing a new provider.
      player.setTimeRange(new PreviewRangeProvider(this));
      resetPlayer();

      updateClipUi(mMediaClip);
      seekTo(mDragPos, true, true);
    }
  }

  /**
   * Takes clip time and subtracts clipOffset to get player time; does nothing while
   * mCurrentClipIndex has no clip in the manager.
   */
  private void seekTo(long timeUs, boolean seekTimeline, boolean updateClock) {
    if (clipManager.getClip(mCurrentClipIndex) != null) {
      seekPlayer(timeUs - clipOffset, seekTimeline, updateClock);
    }
  }

  @Override
  public void onPlaybackEvent(int state, int playState, int currentIndex, int itemCount) {
    super.onPlaybackEvent(state, playState, currentIndex, itemCount);
    // The play icon shows for states 4 and 6 and the pause icon for state 5; other states leave
    // the icon unchanged.
    switch (state) {
      case 4:
        view.setPreviewColor(R.drawable.ic_video_play);
        break;

      case 5:
        view.setPreviewColor(R.drawable.ic_video_pause);
        break;

      case 6:
        view.setPreviewColor(R.drawable.ic_video_play);
        break;
    }
  }

  @Override
  public boolean release() {
    player.pause();
    return super.release();
  }
}
