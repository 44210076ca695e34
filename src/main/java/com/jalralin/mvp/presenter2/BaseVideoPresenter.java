/*
 * Base presenter that ties an editor view to a VideoPlayer2 and drives the view's loading state
 * around seeks. attachView registers the presenter as the player's state, event and progress
 * listener, so it must run before seeks or callbacks can have effect. Each seek cancels two
 * delayed runnables on the HandlerUtils queue and posts one of them 500 ms later; onDestroy
 * cancels both. previousPosition carries the playback position across saved instance state and is
 * applied once, on the first playback event with state 3. Subclasses put their pause logic in
 * onPlaybackPause, which back, home and destroy call.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.baseutils.util.HandlerUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.GlobalData;
import com.jalralin.mvp.base.BaseActivityPresenter;
import com.jalralin.mvp.view.EditorView;
import com.jalralin.mvp.view.PlayerView;
import com.jalralin.utils.ClipRectHelper;

public abstract class BaseVideoPresenter<V extends EditorView> extends BaseActivityPresenter<V> implements PlaybackListener {

    /**
     * Position to seek to on the next state-3 event; -1 means none is pending. It starts at 0, so
     * a fresh presenter also seeks to 0 once on its first state-3 event.
     */
    protected long previousPosition = 0;

    /**
     * Posted 500 ms after an executed seek or a loading state of -1, and 400 ms after a forced
     * seek. Removed whenever a new seek starts, loading state 0 arrives or the presenter is
     * destroyed.
     */
    private final Runnable loadingRunnable = new DelayedViewUpdateRunnable(this);
    /**
     * A single reusable instance; since seekPlayer removes it before posting, at most one forced
     * seek is queued at a time.
     */
    private final ForceSeekRunnable forceSeekRunnable = new ForceSeekRunnable();
    /**
     * Set once back or home has already called onPlaybackPause, so onDestroy does not pause a
     * second time.
     */
    private boolean paused;

    protected VideoPlayer2 player;
    protected PlayerView playerHost;
    protected MediaClipManager clipManager;
    /**
     * Saved under getTag() in the instance state; a new empty bundle on a first creation.
     */
    protected Bundle presenterState;
    protected Rect previewRect;
    protected boolean seeking = false;

    public BaseVideoPresenter(V view) {
        super(view);
        clipManager = MediaClipManager.getInstance(context);
    }

    /**
     * ClipRectHelper fits the given rectangle to the ratio within the screen size. The result is
     * copied into the shared GlobalData.previewRect, and the view is resized to its width and
     * height.
     */
    protected final void updatePreviewRect(Rect mPreviewRect, float ratio) {
        previewRect = ClipRectHelper.calculate(mPreviewRect,
                ratio,
                DimensionUtils.getScreenSize(context));
        GlobalData.previewRect.set(previewRect);
        view.updateSize(previewRect.width(),previewRect.height());
    }

    /**
     * Ignored before attachView or for negative times. Both pending runnables are cancelled and
     * loading is cleared, so only the latest seek's follow-up ever runs. With execute false,
     * forceSeekRunnable repeats the seek with execute true 500 ms later unless another seek
     * cancels it first. For example, a drag that seeks every 100 ms only forces its final
     * position.
     */
    protected final void seekPlayer(long currentTime, boolean execute, boolean seekOptimize) {
        if (player == null || currentTime < 0) {
            return;
        }

        HandlerUtils.removeCallbacks(loadingRunnable);
        HandlerUtils.removeCallbacks(forceSeekRunnable);
        view.setLoading(false);
        player.seekToTime(currentTime, execute, seekOptimize);
        if (execute) {
            HandlerUtils.postDelayed(loadingRunnable, 500L);
        } else {
            forceSeekRunnable.seekTime = currentTime;
            HandlerUtils.postDelayed(forceSeekRunnable, 500L);
        }
    }

    /**
     * Also true when no player is attached, so callers treat a missing player as busy.
     */
    protected final boolean isPlayerBusy() {
        return player == null || player.isSeeking();
    }

    @Override
    public boolean onCreate(Intent intent, Bundle savedInstanceStatus, Bundle savedInstanceState) {
        super.onCreate(intent, savedInstanceStatus, savedInstanceState);
        // A restored presenter takes its bundle back from the saved state; a first creation makes
        // a new bundle and calls the clip manager's saveState.
        if (savedInstanceState != null) {
            presenterState = savedInstanceState.getBundle(getTag());
        } else {
            presenterState = new Bundle();
            clipManager.saveState();
        }
        return true;
    }

    @Override
    public boolean onStart() {
        return super.onStart();
    }

    public boolean onBackPressed() {
        onPlaybackPause();
        // Recording the pause here keeps onDestroy from calling onPlaybackPause a second time.
        paused = true;
        return false;
    }

    public boolean onHomePressed() {
        onPlaybackPause();
        paused = true;
        return false;
    }

    @Override
    public boolean onDestroy() {
        // The runnables are removed so neither fires after destruction; the current clip of the
        // clip manager, obtained from getInstance, is cleared.
        if (!paused) {
            onPlaybackPause();
        }
        HandlerUtils.removeCallbacks(loadingRunnable);
        HandlerUtils.removeCallbacks(forceSeekRunnable);
        if (clipManager != null) {
            clipManager.setCurrentClip(null);
        }
        return true;
    }

    /**
     * Empty hook; subclasses override it to stop playback on back, home or destroy.
     */
    protected void onPlaybackPause() {
    }

    @Override
    public void onPlaybackEvent(int state, int bufferedPercentage, int totalBufferedDuration,
                                int currentPosition) {
        // Only state 3 is handled. If a position is pending, it is seeked with execute and then
        // set to -1, so a restore happens once.
        switch (state) {
            case 3:
                view.setLoading(false);
                if (previousPosition >= 0) {
                    Logger.debug("BaseVideoPresenter", getTag() + "-mPreviousPosition=" + previousPosition);
                    seekPlayer(previousPosition, true, true);
                    previousPosition = -1;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadingStateChanged(int state, int bufferedPercentage) {
        // State -1 clears both runnables and restarts loadingRunnable at 500 ms. State 0 (seek
        // completed, per the log) cancels loadingRunnable and clears loading, so a seek that
        // finishes within 500 ms never reaches loadingRunnable.
        switch (state) {
            case -1:
                HandlerUtils.removeCallbacks(loadingRunnable);
                HandlerUtils.removeCallbacks(forceSeekRunnable);
                view.setLoading(false);
                HandlerUtils.postDelayed(loadingRunnable, 500L);
                break;
            case 0:
                Logger.debug("BaseVideoPresenter", "showLoadingIndicator seek completed");
                HandlerUtils.removeCallbacks(loadingRunnable);
                view.setLoading(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(MediaClip currentClip, long currentPosition) {
        Logger.debug("BaseVideoPresenter", "onVideoUpdated timestamp=" + currentPosition);
        playerHost.requestRender();
        // Needs attachView first, since player and playerHost are used without a null check. Once
        // a looping player reaches the total duration, pausePlayer is called.
        if (player.getCurrentPositionUs() >= clipManager.getTotalDuration() && player.isLooping()) {
            pausePlayer();
        }
    }

    /**
     * Must run before seekPlayer can act or progress callbacks arrive. This presenter registers itself
     * as the seek, event and progress listener of the host's player.
     */
    public final void attachView(PlayerView playerHost) {
        this.playerHost = playerHost;
        player = playerHost.getPresenter();
        player.setPlaybackStateListener(this);
        player.setPlaybackEventListener(this);
        player.setClipProgressListener(this);
        // The time range provider reads from the same clip manager this presenter holds.
        player.setTimeRange(new PlaybackTimeProvider(clipManager));
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        if (player != null) {
            // Only written when a player is attached; without one, restore reads the default -1
            // and no seek follows.
            saveInstanceState.putLong("mPreviousPosition", player.getCurrentPositionUs());
            Logger.debug("BaseVideoPresenter", getTag() + ", saveVideoState-mPreviousPosition="
                    + player.getCurrentPositionUs());
        }
        saveInstanceState.putBundle(getTag(), presenterState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Applied later by the first state-3 playback event.
        previousPosition = savedInstanceState.getLong("mPreviousPosition", -1);
        Logger.debug("BaseVideoPresenter", getTag() + ", restoreVideoState-mPreviousPosition=" + previousPosition);
    }

    public final Bundle getPresenterState() {
        return presenterState;
    }

    public final MediaClip getCurrentClip() {
        // Prefers the clip manager's current clip and otherwise asks the player, which then must
        // be attached.
        return clipManager.getCurrentClip() != null? clipManager.getCurrentClip() : player.getCurrentClip();
    }

    public void togglePlayback() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        }
    }

    /**
     * Delegates to player.restart(), not pause; does nothing without a player.
     */
    public void pausePlayer() {
        if (player != null) {
            player.restart();
        }
    }

    /**
     * Requires an attached player. It pauses first, then selects the first clip and seeks to its
     * frame 0.
     */
    protected final void resetPlayer() {
        player.pause();
        player.setCurrentIndex(0);
        player.seekToFrame(0);
    }

    /**
     * Repeats a seek that was posted without execute, this time with execute=true, then shows
     * loading 400 ms later. seekTime is set by seekPlayer before posting.
     */
    private final class ForceSeekRunnable implements Runnable {

        long seekTime = 0;

        @Override
        public final void run() {
            if (player != null) {
                Logger.debug("BaseVideoPresenter", "forceSeekTo:" + seekTime);
                player.seekToTime(seekTime, true, true);
                HandlerUtils.postDelayed(loadingRunnable, 400L);
            }
        }
    }
}
