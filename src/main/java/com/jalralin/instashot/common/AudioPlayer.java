/*
 * Wraps one looping MediaPlayer for a single Uri and tracks an integer state: 0 after release, 3
 * prepared, 4 paused, 5 playing, -1 error. setUri must come before initPlayer, which releases any
 * earlier player and prepares the new one synchronously. play and pause act only when the player's
 * playing flag allows it. release hands the old MediaPlayer to a computation-thread task. The
 * static playerCount tracks live players across instances.
 */
package com.jalralin.instashot.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.ReportLogger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

@SuppressLint("NewApi")
public final class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {

    private Context context;
    private int duration;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private Bundle extras;
    private int seekBase = 0;
    private int seekTarget = 0;
    private int seekOffset = 0;
    private int state = 0;
    private int savedState = 0;
    private int savedPosition = 0;
    /**
     * Stays -1 until a pause or a completed seek records a position.
     */
    private int position = -1;
    private float volume = 1.0f;
    public static int playerCount = 0;

    public AudioPlayer(Context context) {
        this.context = context;
        this.extras = new Bundle();
    }

    public final int getState() {
        return this.state;
    }

    public final void setUri(Uri uri) {
        this.uri = uri;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final void initPlayer() {
        ReportLogger.appendLog("AudioPlayer:initPlayer");

        // Releasing first keeps at most one MediaPlayer per instance and saves the state and
        // position if it was paused or playing.
        release();
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setLooping(true);
            // Counted before prepare. A failed prepare leaves mediaPlayer set, so the next release
            // still decrements the count.
            playerCount++;
            Logger.e("PlayerCount", "new playerCount=" + playerCount);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setOnInfoListener(this);
            this.mediaPlayer.setOnSeekCompleteListener(this);

            this.mediaPlayer.setDataSource(context, uri, null);
            this.mediaPlayer.setVolume(volume, volume);

            // prepare blocks the calling thread until the source is ready.
            this.mediaPlayer.prepare();
            this.duration = this.mediaPlayer.getDuration();
            // A duration of 0 or less, such as -1 when unknown, is only reported; the state still
            // becomes 3.
            if (this.duration <= 0) {
                Analytics.logEventWithValue(context, "AudioPlayer", "init", "Error", (long) this.duration);
            }
            setState(3);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalStateException e2) {
            ThrowableExtension.printStackTrace(e2);
        } catch (IOException e3) {
            ThrowableExtension.printStackTrace(e3);
            setState(-1);
        } catch (Exception e4) {
            ThrowableExtension.printStackTrace(e4);
            setState(-1);
        }
    }

    public final void play() {
        ReportLogger.appendLog("AudioPlayer:playAudio");
        Logger.e("", "playAudio");

        // Repeated play calls do nothing while audio is already playing.
        if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.start();
            setState(5);
        }
    }

    private void setState(int state) {
        this.state = state;
        Logger.e("", "setCurrentState=" + state);
    }

    public final void pause() {
        Logger.e("AudioPlayer", "pauseAudio");
        ReportLogger.appendLog("AudioPlayer:pauseAudio");

        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            setState(4);
            // Recorded after pausing so a later release can copy it into savedPosition.
            this.position = this.mediaPlayer.getCurrentPosition();
        }
    }

    public final void release() {
        ReportLogger.appendLog("AudioPlayer:releasePlayer");

        // Only states above 3 (paused 4, playing 5) are remembered across a release.
        if (this.state > 3) {
            this.savedState = this.state;
            this.savedPosition = this.position;
        }
        if (this.mediaPlayer != null) {
            final MediaPlayer player = this.mediaPlayer;
            // The release task runs on the computation scheduler. The field is cleared at once, so
            // this object never touches the old player again.
            Observable.fromCallable(new MediaPlayerReleaseTask(this, player)).subscribeOn(Schedulers.computation()).subscribe();
            this.mediaPlayer = null;

            setState(0);
            playerCount--;
            Logger.e("PlayerCount", "delete playerCount=" + playerCount);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer lhs) {
    }

    @Override
    public final boolean onError(MediaPlayer lhs, int i, int i2) {
        Analytics.logEvent(this.context, "AudioPlayer", "Error", i + "_" + i2);
        setState(-1);
        // Returning false makes MediaPlayer also call onCompletion, which is empty here.
        return false;
    }

    @Override
    public final boolean onInfo(MediaPlayer lhs, int i, int i2) {
        return false;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        // Example: seekOffset 1, duration 10000, current position 2000 and seekBase 500 give
        // 11500. With the three seek fields at 0, position is just the player's current position.
        this.position = (this.seekOffset * this.duration + mp.getCurrentPosition()) - this.seekBase;
    }

}
