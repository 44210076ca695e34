/*
 * Takes the player from the view's player view, registers itself as the player's event, state and
 * progress listener, loads every clip of the shared clip manager, and then drives the view from
 * player callbacks. Seek bar progress and play position convert both ways as a percentage of the
 * total duration. Every user action calls showCtrlLayout, which restarts a single 3000 ms timer on
 * the presenter's handler; when the timer fires, hideCtrlRunnable switches the controls off.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.SeekBar;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.utils.AspectRatioUtils;
import com.jalralin.instashot.VideoErrorException;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.view.TimelineView;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Plays the timeline's clips on the full-screen preview page: play, replay, seek, and controls
 * that hide 3 s after the last touch. The seek bar runs from 0 to 100 over the total duration.
 */
public final class TimelinePresenter extends BasePresenter<TimelineView>
        implements VideoPlayer2.PlaybackEventListener, VideoPlayer2.PlaybackStateListener,
        VideoPlayer2.ClipProgressListener {

    private final MediaClipManager timelineManager;
    private VideoPlayer2 videoPlayer;

    /**
     * Runs either from the timer or directly from toggleCtrlLayout, and turns auto scroll and
     * seeking off together.
     */
    private final Runnable hideCtrlRunnable = new Runnable() {
        @Override
        public void run() {
            view.setAutoScroll(false);
            view.setSeeking(false);
        }
    };

    public TimelinePresenter(TimelineView view) {
        super(view);
        timelineManager = MediaClipManager.getInstance(context);
    }

    @Override
    public String getTag() {
        return "TimelinePresenter";
    }

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);
        videoPlayer = view.getPlayerView().getPresenter();
        videoPlayer.setPlaybackEventListener(this);
        videoPlayer.setPlaybackStateListener(this);
        videoPlayer.setClipProgressListener(this);
        videoPlayer.setTimeRange(new PlaybackTimeProvider(timelineManager));

        // The player is fitted into the page bounds at the project's canvas ratio.
        Rect size = AspectRatioUtils.fitToRatio(view.getBounds(), (float) timelineManager.getSpeed());
        view.setSelectionRange(size.width(), size.height());
        // The formatted total duration is handed to the view through setFilePath.
        view.setFilePath(AppUtils.formatDuration(timelineManager.getTotalDuration()));
        try {
            videoPlayer.setClips(timelineManager.getClips(), 0);
        } catch (VideoErrorException e) {
            // On failure the error code goes to the view's setZoom, and false tells the caller the
            // page could not open; the controls are then never shown.
            Logger.e(getTag(), "open preview failed: " + e.getErrorCode());
            view.setZoom(e.getErrorCode());
            return false;
        }
        showCtrlLayout();
        return true;
    }

    public SeekBar.OnSeekBarChangeListener getSeekBarChangeListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes arrive with fromUser false and are ignored here, so only a
                // user drag seeks.
                if (fromUser) {
                    long positionUs = toPosition(progress);
                    // During a drag the seek uses false flags and the time label follows the
                    // finger; the final seek with true flags comes in onStopTrackingTouch.
                    videoPlayer.seekToTime(positionUs, false, false);
                    view.setName(AppUtils.formatDuration(positionUs));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The hide timer is cancelled and playback is paused for the length of the drag,
                // so the controls cannot vanish mid-drag.
                handler.removeCallbacks(hideCtrlRunnable);
                videoPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoPlayer.seekToTime(toPosition(seekBar.getProgress()), true, true);
                // Restarts the 3 s timer from the end of the drag.
                showCtrlLayout();
            }
        };
    }

    public void replay() {
        videoPlayer.restart();
        showCtrlLayout();
    }

    public void togglePlay() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        } else {
            videoPlayer.start();
        }
        showCtrlLayout();
    }

    public void toggleCtrlLayout() {
        // When isScrolling is true the controls are hidden at once and the pending timer is
        // cancelled so it cannot fire later; otherwise they are shown and the timer restarts.
        if (view.isScrolling()) {
            handler.removeCallbacks(hideCtrlRunnable);
            hideCtrlRunnable.run();
        } else {
            showCtrlLayout();
        }
    }

    private void showCtrlLayout() {
        // Removing the callback first keeps a single pending hide, so repeated taps push the
        // deadline to 3 s after the last one.
        handler.removeCallbacks(hideCtrlRunnable);
        view.setAutoScroll(true);
        view.setSeeking(true);
        handler.postDelayed(hideCtrlRunnable, 3000);
    }

    private long toPosition(int progress) {
        // Multiplies before dividing to keep precision: a total of 20000000 us at progress 25
        // gives 500000000000 / 100 = 5000000 us.
        return timelineManager.getTotalDuration() * progress / 100;
    }

    @Override
    public void onPlaybackEvent(int state, int arg1, int arg2, int arg3) {
        // As in BaseVideoPresenter2.updatePlayIcon: 5 is playing, 3, 4 and 6 are not.
        if (state == 5) {
            // Any other state leaves the icon as it is.
            view.setHeight(R.drawable.ic_video_pause);
        } else if (state == 3 || state == 4 || state == 6) {
            view.setHeight(R.drawable.ic_video_play);
        }
    }

    @Override
    public void onLoadingStateChanged(int state, int result) {
        // -1 while a seek runs, 0 once it completed.
        view.setSnapEnabled(state == -1);
    }

    @Override
    public void onProgressChanged(MediaClip mediaClip, long positionUs) {
        // A render is requested on every progress tick so the player view shows the new frame.
        view.getPlayerView().requestRender();
        // The same percentage, computed the other way: 5000000 * 100 / 20000000 = 25.
        view.setCurrentIndex((int) (positionUs * 100 / timelineManager.getTotalDuration()));
        view.setName(AppUtils.formatDuration(positionUs));
    }

    @Override
    public boolean onStop() {
        super.onStop();
        // Cancelled so the hide timer cannot touch the view after the page stops; the null check
        // covers a stop that happens before onCreate assigned the player.
        handler.removeCallbacks(hideCtrlRunnable);
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        return true;
    }
}
