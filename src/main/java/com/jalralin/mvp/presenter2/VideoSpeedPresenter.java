/*
 * Moves a value called speed between 0.5 and 2.0 in 0.1 steps, driven by slider progress from 0 to
 * 100. It starts from the current clip's getScale, and oldSpeed keeps that start.
 * processSpeedChanged gathers slider movement in pendingDelta, steps speed only once the movement
 * passes a threshold, then snaps the slider to the position matching speed. applySpeed commits
 * speed through timelineManager.setClipVolume, while cancelSpeed hands oldSpeed back to the
 * player; both values survive saved instance state.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.mvp.view.BorderView;
import com.jalralin.utils.AppUtils;

public final class VideoSpeedPresenter extends EditedClipPresenter<BorderView> {

    private float speed;
    private float oldSpeed;

    /**
     * Below the midpoint one 0.1 step covers 10 progress units (0.5 of range over 50), and above
     * it only 5 (1.0 over 50). So the lower half needs more movement before a step: more than 6
     * units, against more than 3.
     */
    private final int smallStepThreshold;
    private final int largeStepThreshold;
    /**
     * Signed slider movement not yet turned into a step; reset to 0 after each step.
     */
    private int pendingDelta;
    /**
     * Last raw slider value, from which the next movement is measured.
     */
    private int progress;

    public VideoSpeedPresenter(BorderView view) {
        super(view);

        speed = 1.0f;
        oldSpeed = 1.0f;

        smallStepThreshold = 6;
        largeStepThreshold = 3;
        pendingDelta = 0;
        progress = 50;
    }

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            Logger.e("VideoSpeedPresenter", "onPresenterCreated failed: currentClip == null");
            return false;
        }
        editedClipIndex = timelineManager.indexOfClip(mediaClip);

        // oldSpeed keeps the starting value for cancelSpeed and for the change test in applySpeed.
        speed = mediaClip.getScale();
        oldSpeed = speed;

        // A scale of 1.0, for example, puts the slider at 50.
        progress = speedToProgress(speed);
        view.selectBorderItem(progress);
        timelineView.requestRender();

        // The result of processWatermark becomes the create result.
        return processWatermark();
    }

    @Override
    public String getTag() {
        return "VideoSpeedPresenter";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("mSpeed", speed);
        outState.putFloat("mOldSpeed", oldSpeed);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys fall back to 1.0; progress and pendingDelta are not saved.
        speed = savedInstanceState.getFloat("mSpeed", 1.0f);
        oldSpeed = savedInstanceState.getFloat("mOldSpeed", 1.0f);
    }

    @Override
    public void resetTimeline() {
        super.resetTimeline();
    }

    @Override
    public void selectClip() {
        super.selectClip();
        timelineView.requestRender();
    }

    /**
     * The pause and fragment change happen before the clip check, so they also run when false is
     * returned. The player gets oldSpeed at the clip's index, the same call processSpeedChanged
     * makes with speed.
     */
    public boolean cancelSpeed() {
        videoPlayer.pause();
        view.showFragment(VideoSpeedFragment.class);
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            Logger.e("VideoSpeedPresenter", "processApply failed: mediaClip == null");
            return false;
        }
        int clipIndex = timelineManager.indexOfClip(mediaClip);
        videoPlayer.setAudioVolume(clipIndex, oldSpeed);
        return true;
    }

    public boolean applySpeed() {
        videoPlayer.pause();
        view.showFragment(VideoSpeedFragment.class);

        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            Logger.e("VideoSpeedPresenter", "processApply failed: mediaClip == null");
            return false;
        }
        timelineManager.setClipVolume(mediaClip, speed);

        // Only a change above 0.01 shows the new total duration, refreshes that clip's strip and
        // dismisses the view.
        if (Math.abs(oldSpeed - speed) > 0.01) {
            view.showToast(AppUtils.formatDuration(timelineManager.getTotalDuration()));
            HorizontalClipsHelper.getInstance().refreshClip(timelineManager.indexOfClip(mediaClip));

            view.dismiss();
        }
        return true;
    }

    /**
     * 拖动变速条时回调, 每次增/减0.1x
     */
    public boolean processSpeedChanged(int evalProgress) {
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            Logger.e("VideoSpeedPresenter", "processSpeedChanged failed: mediaClip == null");
            return false;
        }

        // Example: with progress 50, a move to 43 adds -7, past the threshold of 6, so speed drops
        // from 1.0 to 0.9 and the slider jumps to 40. A move to 45 adds only -5, so the slider is
        // put back at 50, progress becomes 45 and false is returned.
        if (evalProgress < 50) {
            pendingDelta += evalProgress - progress;
            if (Math.abs(pendingDelta) <= smallStepThreshold) {
                view.selectBorderItem(speedToProgress(speed));
                progress = evalProgress;
                return false;
            }
        } else {
            pendingDelta += evalProgress - progress;
            if (Math.abs(pendingDelta) <= largeStepThreshold) {
                view.selectBorderItem(speedToProgress(speed));
                progress = evalProgress;
                return false;
            }
        }

        // One 0.1 step per call, whatever the size of pendingDelta; only its sign sets the
        // direction.
        speed += 0.1f * (pendingDelta > 0 ? 1 : -1);
        // 四舍五入
        speed = Math.round(speed * 10) / 10f;
        speed = Math.min(2.0f, Math.max(speed, 0.5f));

        pendingDelta = 0;
        progress = speedToProgress(speed);
        view.selectBorderItem(progress);
        // The player gets the new speed for this clip's index, and playback starts.
        videoPlayer.setAudioVolume(timelineManager.indexOfClip(mediaClip), speed);
        videoPlayer.start();
        timelineView.requestRender();

        return true;
    }

    // 速度转换进度
    private static int speedToProgress(float speed) {
        // Piecewise linear: 0.5..1.0 maps to 0..50 and 1.0..2.0 to 50..100, after clamping.
        // Example: 0.7 gives round(0.2*100) = 20, and 1.5 gives 25 + 50 = 75.
        speed = Math.min(2.0f, Math.max(speed, 0.5f));
        return speed <= 1.0f ? Math.round((speed - 0.5f) * 50f / 0.5f) : Math.round((speed - 1.0f) * 50f / 1.0f) + 50;
    }
}
