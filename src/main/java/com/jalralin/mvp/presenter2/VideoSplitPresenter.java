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
        // The split point returns to the clip's start time.
        currentTime2 = mediaClip.getStartTime();
    }

    @Override
    protected void setupTrimState(Bundle args) {
        if (args == null) {
            // A fresh session puts the split point mid-range: start 2,000,000 and total 6,000,000
            // gives 5,000,000.
            currentTime2 = storeCutStartTime + cutTotalTime / 2L;
        }
        pendingSeekTime = currentTime2;
        super.setupTrimState(args);
    }

    @Override
    protected void loadTrimDefaults() {
        // Fraction of the cut range before the split point, from 0 to 1.
        view.setProgress((float)(currentTime2 - storeCutStartTime) * 1.0f / cutTotalTime);
        view.setDuration(Math.max(cutTotalTime, 0L), speed);
        String time = AppUtils.formatDuration(pendingSeekTime - storeCutStartTime);
        view.setTimeText(time);
        view.setTooShortHintVisible(!isCutLongEnough());
    }

    @Override
    public boolean confirmCut() {
        return super.confirmCut();
    }

    @Override
    public boolean applyTrim() {
        if (mediaClip == null || isPlayerIdle()) {
            return false;
        }
        // Both halves must exceed 1 s. At speeds other than 1, the message shows 1/speed, so 2x
        // shows 0.5.
        if (!isCutLongEnough()) {
            String message = speed == 1.0F ? view.getContext().getString(R.string.video_duration_is_least_than_1s)
                    : String.format(view.getContext().getString(R.string.video_duration_is_least_than_xs),
                    1.0F / speed) + " (" + speed + "x)";
            AppUtils.showToast(context, message);
            return false;
        }

        AppPreferences.setVideoPositionMode(context, mediaClip.getLayerIndex());
        if (!prepareSplit(getCutStartTime())) {
            view.showFragment(VideoTrimFragment.class);
            return false;
        }

        // 分割点不在片段首尾时才拆分
        if (currentTime2 != originalStartTime && currentTime2 != originalEndTime) {
            timelineManager.splitClip(clipIndex);
            timelineManager.clearClipThumbnails(clipIndex);
        }
        view.refreshThumbnail(clipIndex);
        view.refreshThumbnail(clipIndex + 1);
        view.dismiss();
        setSelectedClip(clipIndex + 1);
        view.showFragment(VideoTrimFragment.class);
        view.setTotalDuration(timelineManager.getTotalDuration());
        resetTimeline();
        return true;
    }

    @Override
    public boolean onTrimDrag(float startProgress, float val, boolean isLeft) {
        // The split point follows the handle's position within the cut range.
        currentTime2 = (long) (storeCutStartTime + cutTotalTime  * startProgress);
        pendingSeekTime = currentTime2;
        loadTrimDefaults();
        seekToTimestamp(getSeekOffset(), false, false);
        return true;
    }

    @Override
    public void onTrackingChanged(boolean tracking) {
        super.onTrackingChanged(tracking);
        seekToTimestamp(getSeekOffset(), true, true);
        resumeAllowed = tracking;

        trackingTouch = false;
    }

    @Override
    public boolean enableTrimMode() {
        if (!super.enableTrimMode()) return false;

        currentMode = MODE_SPLIT;
        videoPlayer.stop();
        videoPlayer.setClipRange(clipIndex, storeCutStartTime, storeCutEndTime); // 准备裁剪

        seekToTimestamp(getSeekOffset(), true, true);
        return true;
    }

    @Override
    public String getTag() {
        return "VideoSplitPresenter";
    }

    @Override
    protected long getSeekOffset() {
        // Player position equals the clip's start offset plus the distance of the split point into
        // the cut range.
        return clipStartOffset + currentTime2 - storeCutStartTime;
    }

    private boolean isCutLongEnough() {
        // Strict comparison, so exactly 1,000,000 µs on either side is too short.
        return getCutStartTime() - storeCutStartTime > 1000000L && storeCutEndTime - getCutStartTime() > 1000000L;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are read back in onRestoreInstanceState; a missing key restores as 0.
        outState.putLong("mZoomStartTime", currentTime2);
        outState.putLong("mDragPos", pendingSeekTime);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        currentTime2 = savedInstanceState.getLong("mZoomStartTime");
        pendingSeekTime = savedInstanceState.getLong("mDragPos");
    }
}
