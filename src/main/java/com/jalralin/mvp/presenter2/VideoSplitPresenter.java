/*
 * Picks a split point inside the current clip's stored cut range and splits the clip there.
 * cutEndPosition holds the split time and pendingSeekTime follows it. onTrimDrag maps slider
 * progress to that time, loadTrimDefaults mirrors it into the view, and getSeekOffset turns it
 * into a timeline position for seeking. canConfirm refuses when either side would be no longer
 * than 1,000,000 units, reported with the 1 s message; otherwise it splits, clears thumbnails and
 * returns to the trim fragment.
 */
package com.jalralin.mvp.presenter2;

import android.os.Bundle;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.mvp.view.DoodleView2;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoSplitPresenter extends VideoTrimBasePresenter<DoodleView2> {

    public VideoSplitPresenter(DoodleView2 view2) {
        super(view2);
    }

    @Override
    protected void resetTrimRange() {
        // The split point falls back to the clip's start time.
        cutEndPosition = currentClip.getStartTime();
    }

    @Override
    protected void setupTrimState(Bundle args) {
        if (args == null) {
            // Without arguments the split starts at the middle of the range: start 2,000,000 and
            // total 10,000,000 give 7,000,000.
            cutEndPosition = storeCutStartTime + cutTotalTime / 2L;
        }
        // Set before super.setupTrimState runs, so the base class sees the pending seek.
        pendingSeekTime = cutEndPosition;
        super.setupTrimState(args);
    }

    @Override
    protected void loadTrimDefaults() {
        // Slider fraction of the range, so the example above gives (7,000,000 - 2,000,000) /
        // 10,000,000 = 0.5. The label shows the time from the range start to pendingSeekTime,
        // highlighted when the split is too close to either end.
        view.setScaleFactor((float)(cutEndPosition - storeCutStartTime) * 1.0f / cutTotalTime);
        view.setTimeScale(Math.max(cutTotalTime, 0L), speed);
        String time = AppUtils.formatDuration(pendingSeekTime - storeCutStartTime);
        view.setDescription(time);
        view.setHighlighted(!isCutLongEnough());
    }

    @Override
    public boolean confirmCut() {
        return super.confirmCut();
    }

    @Override
    public boolean canConfirm() {
        // Fails without a clip, while the player is busy, when a side is too short, or when
        // splitAt fails.
        if (currentClip == null || isPlayerBusy()) {
            return false;
        }
        if (!isCutLongEnough()) {
            // At speed 1 the fixed message is shown; otherwise the formatted value is 1/speed, so
            // speed 2.0 shows 0.5 followed by " (2.0x)".
            String message = speed == 1.0F ? view.getAppCompatActivity().getString(R.string.video_duration_is_least_than_1s)
                    : String.format(view.getAppCompatActivity().getString(R.string.video_duration_is_least_than_xs),
                    1.0F / speed) + " (" + speed + "x)";
            AppUtils.showToast(context, message);
            return false;
        }

        AppPreferences.setVideoPositionMode(context, currentClip.getLayerIndex());
        if (!splitAt(getCutStartTime())) {
            view.showFragment(VideoTrimFragment.class);
            return false;
        }

        // 分割点不在片段首尾时才拆分
        if (cutEndPosition != storeCutStartTime && cutEndPosition != storeCutEndTime) {
            // Reached only when the point is at neither range end, so the thumbnails of both
            // pieces are cleared.
            timelineManager.clearClipThumbnails(currentIndex + 1);
            timelineManager.clearClipThumbnails(currentIndex);
        }
        view.setColor(currentIndex);
        view.setColor(currentIndex + 1);
        view.dismiss();
        // Seeks to the second piece at currentIndex + 1 before returning to the trim fragment.
        seekWhilePlaying(currentIndex + 1);
        view.showFragment(VideoTrimFragment.class);
        view.setDuration(timelineManager.getTotalDuration());
        resetTimeline();
        return true;
    }

    @Override
    public boolean onTrimDrag(float startProgress, float val, boolean isLeft) {
        // startProgress is a 0..1 fraction of the range; the cast truncates toward zero.
        cutEndPosition = (long) (storeCutStartTime + cutTotalTime  * startProgress);
        pendingSeekTime = cutEndPosition;
        loadTrimDefaults();
        seekToTimestamp(getSeekOffset(), false, false);
        return true;
    }

    @Override
    public void onTrackingChanged(boolean tracking) {
        // Seeks to the split point, keeps the tracking flag as resumePlaying, and clears
        // trackingTouch whatever the flag.
        super.onTrackingChanged(tracking);
        seekToTimestamp(getSeekOffset(), true, true);
        resumePlaying = tracking;

        trackingTouch = false;
    }

    @Override
    public boolean enableTrimMode() {
        if (!super.enableTrimMode()) return false;

        // Switches to split mode, stops playback and bounds the player to the stored range before
        // seeking to the split point.
        currentMode = MODE_SPLIT;
        videoPlayer.stop();
        videoPlayer.setCutRange(currentIndex, storeCutStartTime, storeCutEndTime); // 准备裁剪

        seekToTimestamp(getSeekOffset(), true, true);
        return true;
    }

    @Override
    public String getTag() {
        return "VideoSplitPresenter";
    }

    @Override
    protected long getSeekOffset() {
        // Example: clipStartOffset 30,000,000 with split 7,000,000 and start 2,000,000 gives
        // 35,000,000.
        return clipStartOffset + cutEndPosition - storeCutStartTime;
    }

    public boolean isCutLongEnough() {
        // Both sides must be strictly longer than 1,000,000, so a split exactly that far from an
        // end fails.
        return getCutStartTime() - storeCutStartTime > 1000000L && storeCutEndTime - getCutStartTime() > 1000000L;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The split point and pending seek are saved under these keys; restore reads them back,
        // with 0 when absent.
        outState.putLong("mZoomStartTime", cutEndPosition);
        outState.putLong("mDragPos", pendingSeekTime);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        cutEndPosition = savedInstanceState.getLong("mZoomStartTime");
        pendingSeekTime = savedInstanceState.getLong("mDragPos");
    }
}
