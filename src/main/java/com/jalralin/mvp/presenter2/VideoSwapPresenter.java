/*
 * Shows the timeline's clips as a list for reordering, deleting, duplicating and changing volume
 * and speed. Structural changes go to timelineManager and videoPlayer with the same indices, so
 * both keep one order. Any change at index 0 calls updateFirstClipInfo, which recomputes the
 * timeline's aspect ratio and loop flag from the new first clip. needsRefresh, hasChanged and
 * isMoving are set by edits, and onStop reads them to decide whether to refresh or dismiss the
 * view.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.fragment.video.VideoSwapFragment;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.mvp.view.ClipListView;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.baseutils.util.Stopwatch;
import com.jalralin.event.OpenFragmentEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Clip list editing. isBusy is set during a drag and, through isPlayerBusy, blocks every guarded
 * action.
 */
public final class VideoSwapPresenter extends BaseVideoPresenter2<ClipListView> {

    /**
     * Dragging flag, set by onDragStart and cleared by onDragEnd.
     */
    private boolean isBusy;
    /**
     * Set by setAudioVolume, setSpeed and setVolume, after which onStop refreshes the view; none
     * of these flags is reset once set.
     */
    private boolean needsRefresh;
    /**
     * Set by deleteClip and duplicateClip; once set, onStop no longer dismisses after a move.
     */
    private boolean hasChanged;
    private boolean isMoving;

    public VideoSwapPresenter(ClipListView view) {
        super(view);
    }

    /**
     * Ignores clicks while dragging. A repeat click or a negative index only shows the fragment;
     * otherwise playback stops and the player and list move to the clicked clip.
     */
    public void onClipClick(int currIndex, int clickIndex) {
        if (isBusy) return;

        Logger.e("VideoSwapPresenter", "click:" + clickIndex);
        if (currIndex == clickIndex || clickIndex < 0) {
            view.showFragment(VideoSwapFragment.class);
            return;
        }

        videoPlayer.stop();
        seekTo(clickIndex);
        view.scrollToPosition(clickIndex);
        view.onSortClick();
    }

    /**
     * Unlike onClipClick this has no drag check, and it acts only when the player exists.
     */
    public void onClipSelected(int clickIndex) {
        if (videoPlayer != null) {
            videoPlayer.stop();
            seekTo(clickIndex);
        }
    }

    public void onClickBtnTrim() {
        Logger.e("VideoSwapPresenter", "onClickBtnTrim");
        if (isPlayerBusy()) return;
        // The selected clip becomes current before the trim screen is opened through the posted
        // event.
        timelineManager.setCurrentClip(timelineManager.getClip(view.getSelectedIndex()));
        view.showFragment(VideoSwapFragment.class);
        EventBusHelper.getInstance();

        OpenFragmentEvent e = new OpenFragmentEvent(VideoTrimFragment.class, null, true);
        EventBus.getDefault().post(e);
    }

    public void onClickBtnSpeed() {
        Logger.e("VideoSwapPresenter", "onClickBtnTrim");
        if (isPlayerBusy()) return;
        // Same flow as the trim button, opening the speed screen.
        timelineManager.setCurrentClip(timelineManager.getClip(view.getSelectedIndex()));
        view.showFragment(VideoSwapFragment.class);
        EventBusHelper.getInstance();

        OpenFragmentEvent e = new OpenFragmentEvent(VideoSpeedFragment.class, null, true);
        EventBus.getDefault().post(e);
    }

    public void deleteClip() {
        if (isPlayerBusy()) {
            return;
        }
        // At least two clips must exist before one is removed, so this path never empties the
        // timeline.
        if (timelineManager.getClipCount() < 2) {
            Logger.e("VideoSwapPresenter", "Can not delete clip: size < 2");
            return;
        }
        int deleteIndex = view.getSelectedIndex();
        videoPlayer.stop();
        // The same index is removed from timelineManager and videoPlayer so their orders stay
        // matched; playback then moves to clip 0.
        timelineManager.removeClipAt(deleteIndex);
        videoPlayer.removeClipAt(deleteIndex);
        view.setVisibility(deleteIndex);
        seekTo(0);
        view.onAddClick();
        hasChanged = true;
        view.dismiss();
        view.showFragment(VideoSwapFragment.class);
        view.requestRender(0x10);

        // Deleting the first clip leaves a new first clip, whose size now defines the timeline
        // shape.
        if (deleteIndex == 0) {
            updateFirstClipInfo();
        }
    }

    public void duplicateClip() {
        // The clone is taken from the player's current clip before the busy check.
        MediaClip currentClip = videoPlayer.getCurrentClip().cloneClip();
        if (isPlayerBusy()) {
            return;
        }
        view.setLoadingVisible(true);
        videoPlayer.stop();
        // The copy goes right after the selected clip, both in the timeline and in the list.
        int index = view.getSelectedIndex() + 1;
        timelineManager.insertClip(index, currentClip);
        view.setClipAt(index, currentClip);
        Stopwatch.getInstance().start();
        videoPlayer.copyClip(currentClip, view.getSelectedIndex());
        videoPlayer.seekToFrame(index);
        Stopwatch.getInstance().log("addClip time");

        view.onDeleteClick();
        hasChanged = true;
        view.dismiss();
        view.setShowEmpty(timelineManager.getClipCount() >= 2);
        view.setLoadingVisible(false);
        view.showFragment(VideoSwapFragment.class);
        view.requestRender(0x10);
    }

    public void moveClip(int fromIndex, int toIndex) {
        // Both indices must lie in 0..count-1, so with 3 clips a toIndex of 3 is rejected.
        if (fromIndex < 0 || toIndex < 0 || fromIndex > timelineManager.getClipCount() - 1 || toIndex > timelineManager.getClipCount() - 1) {
            Logger.e("VideoSwapPresenter", "moveClip failed: index invalid, fromIndex=" + fromIndex + ", toIndex=" + toIndex);
            return;
        }

        isMoving = true;

        timelineManager.moveClip(fromIndex, toIndex);
        videoPlayer.moveClip(fromIndex, toIndex);
        view.setRange(fromIndex, toIndex);
        MediaClip currentClip = timelineManager.getClip(toIndex);
        // Track time for the moved clip is the player position minus that clip's timeline offset.
        view.setTrackTime(toIndex, videoPlayer.getCurrentPositionUs() - currentClip.getTimelineOffset());
        view.setTitle(AppUtils.formatDuration(videoPlayer.getCurrentPositionUs()));
        view.requestRender(0x01);

        if (fromIndex == 0 || toIndex == 0) {
            updateFirstClipInfo();
        }
    }

    /**
     * Recomputes the timeline shape from the first clip. Rotation 90 or 270 enables loop and uses
     * height/width, so 1920x1080 rotated gives 0.5625 and unrotated 1.778. VideoRatioPresenter
     * reads this loop flag to choose between the ratio and its reciprocal.
     */
    private void updateFirstClipInfo() {
        MediaClip firstClip = timelineManager.getClip(0);
        if (firstClip != null) {
            boolean rotate = firstClip.getRotation() % 180 != 0;
            timelineManager.setLoopEnabled(rotate);
            timelineManager.setAspectRatio(rotate ?
                    (double) (firstClip.getHeight() * 1.0F / firstClip.getWidth()) : firstClip.getWidth() * 1.0F / firstClip.getHeight()
            );
        }
    }

    @Override
    public String getTag() {
        return "VideoSwapPresenter";
    }

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);

        // 获取mediaclip
        LinkedList<MediaClip> clips = timelineManager.getClips();
        // With no clip list nothing is set up. Null entries are skipped, so the item list can be
        // shorter than the timeline, and positions then differ.
        if (clips != null) {
            videoPlayer.setCurrentIndex(getCurrentClipIndex());

            List<MediaItem> list = new ArrayList<>();
            for (int i = 0; i < clips.size(); ++i) {
                MediaClip mediaClip = clips.get(i);
                if (mediaClip == null) continue;
                String path = AppUtils.resolvePath(mediaClip.getFileInfo().getPath());
                MediaItem item = new MediaItem(path, 1);
                item.setThumbnailTime(mediaClip.getStartTime());
                item.setClipDuration(mediaClip.getDuration());
                list.add(item);
            }

            Logger.e("VideoSwapPresenter", "onPresenterCreated: Thumbnail size= " + list.size());
            view.setClips(list);
            view.onRefresh();
            view.onSortClick();
            view.setEnabled(true);
        }

        // Returns false even when the list was filled.
        return false;
    }

    @Override
    public boolean onStop() {
        super.onStop();
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip != null) {
            int currentIndex = timelineManager.indexOfClip(mediaClip);
            // Puts the current clip's position, relative to its timeline offset, back on the list
            // before deciding on dismiss or refresh.
            view.setTrackTime(currentIndex, videoPlayer.getCurrentPositionUs() - mediaClip.getTimelineOffset());
        }

        if (isMoving && !hasChanged) {
            view.dismiss();
        }
        if (needsRefresh) {
            view.onRefresh();
        }
        return true;
    }

    @Override
    public void onProgressChanged(MediaClip clip, long timeUs) {
        super.onProgressChanged(clip, timeUs);
        // The index comes from the current clip but the offset from the clip passed in; the title
        // shows the absolute time.
        int currentIndex = timelineManager.indexOfClip(getCurrentClip());
        if (currentIndex >= 0) {
            view.setTrackTime(currentIndex, timeUs - clip.getTimelineOffset());
        }
        view.setTitle(AppUtils.formatDuration(timeUs));
    }

    @Override
    public void togglePlayPause() {
        if (isPlayerBusy()) return;
        super.togglePlayPause();
    }

    @Override
    public void restartPlayer() {
        if (isPlayerBusy()) {
            return;
        }
        super.restartPlayer();
    }

    /**
     * 更改单个片段音量
     */
    public boolean setAudioVolume(int progress, int adapterIndex, boolean immediately) {
        // needsRefresh is set before the index check, so an invalid index still marks a refresh.
        // progress is a percentage: 50 gives 0.5, which is stored through clip.setSpeed and sent
        // to videoPlayer.setVolume.
        needsRefresh = true;

        MediaClip clip = timelineManager.getClip(adapterIndex);
        if (clip == null) {
            return false;
        }
        clip.setSpeed(1.0f * progress / 100);
        videoPlayer.setVolume(1.0f * progress / 100);
        view.refresh();

        if (immediately) {
            videoPlayer.start();
        }
        return true;
    }

    public float getClipRatio(int index) {
        MediaClip clip = timelineManager.getClip(index);
        // Reads back the value setAudioVolume stores, or 0 when no clip exists at the index.
        return clip == null ? 0 : clip.getSpeed();
    }

    @Override
    public void onLoadingStateChanged(int oldState, int newState) {
        super.onLoadingStateChanged(oldState, newState);

        // Leaving state -1 disables the list unless a drag is running, and leaving state 0 enables
        // it; other states change nothing.
        if (oldState == -1) {
            if (!isBusy) {
                view.setEnabled(false);
            }
        } else if (oldState == 0) {
            view.setEnabled(true);
        }
    }

    public void onDragStart() {
        // Set first, so guarded actions are blocked for the whole drag; playback is then held for
        // seeking until onDragEnd releases it.
        isBusy = true;
        resetAndApply(getCurrentClipIndex());
        videoPlayer.holdPlaybackForSeek();
    }

    public void onDragEnd() {
        isBusy = false;
        // Pause, stop and releaseHold undo the hold set up by onDragStart.
        videoPlayer.pause();
        videoPlayer.stop();
        videoPlayer.releaseHold();
    }

    public int getCurrentClipIndex() {
        MediaClip clip = videoPlayer.getCurrentClip();
        return timelineManager.indexOfClip(clip);
    }

    public void setSpeed(float speed) {
        needsRefresh = true;
        // Applies to the whole timeline, unlike the per-clip value in setAudioVolume.
        timelineManager.setSpeed(speed);
    }

    @Override
    public boolean onBackPressed() {
        // The fragment is shown before the base back handling runs.
        view.showFragment(VideoSwapFragment.class);
        return super.onBackPressed();
    }

    public int getClipCount() {
        return timelineManager.getClipCount();
    }

    /**
     * Gives every clip the same volume ("apply to all"); 0.5 is half volume.
     */
    public void setVolume(float volume) {
        needsRefresh = true;
        timelineManager.setVolume(volume);
        videoPlayer.setVolume(volume);
        view.refresh();
    }

    public void onSelectionCommit() {
        videoPlayer.stop();
    }

    @Override
    protected boolean isPlayerBusy() {
        // A running drag counts as busy, so guarded actions wait until it ends.
        return super.isPlayerBusy() || isBusy;
    }
}
