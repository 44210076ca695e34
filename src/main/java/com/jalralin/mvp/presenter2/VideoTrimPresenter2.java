/*
 * Presenter for the trim screen: it snapshots the clip's cut and bounds, converts slider ratios
 * into timestamps inside those bounds, seeks the preview as the handles move, and writes the range
 * back on confirmation. Times are microseconds counted from storeSplitLeftTime; seeks on the
 * player add clipStartOffset. Drags seek inexactly and releasing a handle seeks exactly. Across
 * recreation the working start, end and drag position travel as three longs in the instance
 * bundle.
 */
package com.jalralin.mvp.presenter2;

import android.os.Bundle;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.mvp.view.ClipView;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoTrimPresenter2 extends VideoTrimBasePresenter<ClipView> {

    public VideoTrimPresenter2(ClipView baseView) {
        super(baseView);
    }

    @Override
    protected final void resetTrimRange() {
        this.storeCutStartTime = this.currentClip.getStartTime();
        this.storeCutEndTime = this.currentClip.getEndTime();
        this.storeSplitLeftTime = this.currentClip.getClipStart();
        this.storeSplitRightTime = this.currentClip.getClipEnd();
        this.totalTime = (long) (((float) this.currentClip.getOffset()) / this.currentClip.getScale());
        this.cutTotalTime = this.currentClip.getDuration();
        this.currentTime = this.currentClip.getStartTime();
        this.splitPosition = this.currentClip.getEndTime();
    }

    @Override
    protected final void setupTrimState(Bundle bundle) {
        if (bundle == null) {
            this.currentTime = (long) ((((float) (this.currentTime - this.storeSplitLeftTime)) / this.speed) + this.storeSplitLeftTime);
            this.splitPosition = (long) ((((float) (this.splitPosition - this.storeSplitLeftTime)) / this.speed) + this.storeSplitLeftTime);
        }
        this.pendingSeekTime = this.currentTime;
        super.setupTrimState(bundle);
    }

    @Override
    protected final void loadTrimDefaults() {
        ((ClipView) this.view).setScaleFactor((((float) (this.currentTime - this.storeSplitLeftTime)) * 1.0f) / ((float) this.totalTime));
        ((ClipView) this.view).setVolumeValue((((float) (this.splitPosition - this.storeSplitLeftTime)) * 1.0f) / ((float) this.totalTime));
        ((ClipView) this.view).setTimeScale(Math.max(((long) this.splitPosition) - this.currentTime, 0), this.speed);
        ((ClipView) this.view).setDescription(AppUtils.formatTime(this.pendingSeekTime - this.storeSplitLeftTime));
        ((ClipView) this.view).setHighlighted(!isTrimValid());
    }

    @Override
    public final boolean confirmCut() {
        return super.confirmCut();
    }

    @Override
    public final boolean canConfirm() {
        if (this.currentClip == null || isPlayerBusy()) {
            return false;
        }
        // At speed 1 the fixed message is shown; otherwise 1/speed goes into the formatted message
        // and the speed is appended, e.g. speed 2 gives 0.5 and " (2.0x)".
        if (!isTrimValid()) {
            String format;
            if (this.speed == 1.0f) {
                format = ((ClipView) this.view).getAppCompatActivity().getString(R.string.video_duration_is_least_than_1s);
            } else {
                format = String.format(((ClipView) this.view).getAppCompatActivity().getString(R.string.video_duration_is_least_than_xs), new Object[]{Float.valueOf(1.0f / this.speed)});
                format = format + " (" + this.speed + "x)";
            }
            AppUtils.showToast(this.context, format);
            return false;
        }
        AppPreferences.setVideoPositionMode(this.context, this.currentClip.getLayerIndex());
        // The position mode is stored as a preference before the cut is written; if writing fails,
        // the trim panel is shown and false returned.
        if (!setCutRange(getCurrentSplitTime(), getSplitEndTime())) {
            ((ClipView) this.view).showFragment(VideoTrimFragment.class);
            return false;
        } else if (this.currentTime != this.storeCutStartTime || this.splitPosition != this.storeCutEndTime) {
            this.timelineManager.clearClipThumbnails(this.currentIndex);
            ((ClipView) this.view).setColor(this.currentIndex);
            ((ClipView) this.view).dismiss();
        }
        // After a successful cut, the player seeks back to the clip, the duration shown is
        // refreshed and resetTimeline saves the manager's state.
        seekWhilePlaying(this.currentIndex);
        ((ClipView) this.view).showFragment(VideoTrimFragment.class);
        ((ClipView) this.view).setDuration(this.timelineManager.getTotalDuration());
        resetTimeline();
        return true;
    }

    @Override
    public final boolean onTrimDrag(float startRatio, float endRatio, boolean isStart) {
        if (isStart) {
            this.currentTime = (long) ((((float) this.totalTime) * startRatio) + this.storeSplitLeftTime);
            this.pendingSeekTime = this.currentTime;
        } else {
            this.splitPosition = (long) ((((float) this.totalTime) * endRatio) + this.storeSplitLeftTime);
            this.pendingSeekTime = this.splitPosition;
        }
        loadTrimDefaults();
        seekToTimestamp((this.clipStartOffset + this.pendingSeekTime) - this.storeSplitLeftTime, false, false);
        return true;
    }

    @Override
    public final void onTrackingChanged(boolean allowResume) {
        super.onTrackingChanged(allowResume);
        seekToTimestamp((this.clipStartOffset + this.pendingSeekTime) - this.storeSplitLeftTime, true, true);
        this.resumePlaying = allowResume;
        this.trackingTouch = false;
    }

    @Override
    public final boolean enableTrimMode() {
        if (!super.enableTrimMode()) {
            return false;
        }
        this.currentMode = MODE_CUT;
        this.videoPlayer.pause();
        this.videoPlayer.setCutRange(this.currentIndex, this.storeSplitLeftTime, this.storeSplitRightTime);
        seekToTimestamp(getSeekOffset(), true, true);
        return true;
    }

    @Override
    public final String getTag() {
        return "VideoTrimPresenter";
    }

    // Both the selected range and the clip itself must be longer than one second.
    private boolean isTrimValid() {
        return getSplitEndTime() - getCurrentSplitTime() > 1000000 && this.storeSplitRightTime - this.storeSplitLeftTime > 1000000;
    }

    @Override
    protected final long getSeekOffset() {
        return (this.clipStartOffset + this.currentTime) - this.storeSplitLeftTime;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("mCutStartTimestampUs", this.currentTime);
        bundle.putLong("mCutEndTimestampUs", this.splitPosition);
        bundle.putLong("mDragPos", this.pendingSeekTime);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.currentTime = bundle.getLong("mCutStartTimestampUs");
        this.splitPosition = bundle.getLong("mCutEndTimestampUs");
        this.pendingSeekTime = bundle.getLong("mDragPos");
    }
}
