/*
 * Drives a native IjkMediaPlayer that plays a list of media clips as indexed data sources, plus
 * separate audio tracks, and draws the current clip's frame through a FilterChain. setClips builds
 * the player and starts asynchronous preparation. onPrepared moves the state to STOPPED and runs
 * any seek requested earlier, so the first start goes through restart and playback begins in
 * onSeekComplete. Player callbacks and onClipChanged send states to the event listener and
 * positions to the clip listener. currentClip, lastClip and pendingAction are shared with
 * drawFrame under a lock on the class object.
 */
package com.jalralin.mvp.presenter2;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.Stopwatch;
import com.jalralin.instashot.VideoErrorException;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.analytics.VideoInfoEvents;
import com.jalralin.instashot.encoder.MatrixUtils;
import com.jalralin.instashot.render.FilterChain;
import com.jalralin.instashot.render.TextureRenderer;
import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.ReportLogger;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;
import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

public class VideoPlayer implements VideoPlayer2, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener {

    /**
     * A failed setClips sets -1, which is below every named state.
     */
    private int currentState = IJKEVT_UNINITIALIZED;
    /**
     * Gets onLoadingStateChanged(-1, 0) when a seek or restart is issued, and (0, 0) when a seek
     * completes.
     */
    private VideoPlayer2.PlaybackStateListener progressListener;
    /**
     * Receives each state change made through updateState, with its operation, extra and what
     * values.
     */
    private VideoPlayer2.PlaybackEventListener stateListener;
    /**
     * Given the clip and its position by onClipChanged, frameUpdater and onCompletion; while it is
     * null, frameUpdater stops and onClipChanged skips the trim check.
     */
    private VideoPlayer2.ClipProgressListener timestampListener;
    /**
     * Optional trim window; null turns off the trim checks in checkTrimBoundary, start and
     * restart.
     */
    private VideoPlayer2.TimeRange trimRange;
    /**
     * Start clip for timed seeks and for restart; set by setCurrentIndex and reset to -1 by
     * cancelSeek.
     */
    private int pendingClipIndex;
    /**
     * Set by restart; onSeekComplete resumes playback once and then clears it.
     */
    private boolean resumeAfterSeek;
    private IMediaPlayer mediaPlayer;
    /**
     * When true, onCompletion restarts instead of stopping; isLooping reports it and
     * clearReplayRequest clears it.
     */
    private boolean replayRequested = false;
    /**
     * Built lazily in drawFrame and rebuilt when needsUpdate reports a new clip size, filter type
     * or effect props.
     */
    private FilterChain frameComposer;
    /**
     * The clip that drawFrame renders; onClipChanged writes it under the class lock together with
     * lastClip.
     */
    private MediaClip currentClip;
    /**
     * Last clip passed to onClipChanged while a player existed; while it differs from currentClip,
     * drawFrame only clears to black.
     */
    private MediaClip lastClip;
    /**
     * One-shot GL task set by onClipChanged; the next drawFrame takes it, empties the slot and
     * runs it before latching its own frame.
     */
    private Runnable pendingAction;

    // player states
    private static final int IJKEVT_UNINITIALIZED = 0x0;
    private static final int IJKEVT_PREPARING = 0x2;
    /**
     * The values are ordered. isSeekable, restart and both seek methods test state >= PREPARED, so
     * PAUSED, STARTED and STOPPED count as prepared, while -1, UNINITIALIZED and PREPARING do not.
     */
    private static final int IJKEVT_PREPARED = 0x3;
    private static final int IJKEVT_PAUSED = 0x4;
    private static final int IJKEVT_STARTED = 0x5;
    private static final int IJKEVT_STOPPED = 0x6;

    /**
     * Margin at both trim edges in checkTrimBoundary: with a trim of 1,000,000 to 3,000,000, only
     * positions between 1,020,000 and 2,980,000 count as inside.
     */
    private static final long PAUSED_STARTED_THRESHOLD = 20000L;
    /**
     * start treats a position this close to the end as finished: with an end of 6,000,000,
     * position 5,950,000 gives 6,050,000, which is past the end, so it restarts.
     */
    private static final long STARTED_THRESHOLD = 100000L;
    /**
     * restart seeks to the trim start only when it lies more than this past the clip's timeline
     * offset, or more than this past zero with useFullDuration.
     */
    private static final long START_OFFSET_THRESHOLD = 5000L;
    /**
     * Milliseconds before LoadTimeoutTask fires, unless onPrepared or release cancels the timer
     * first.
     */
    private static final long WAITING_TIME = 8000L;

    Context appContext;
    private boolean seeking;
    private int frameCounter = 0;
    /**
     * Scratch 4x4 matrices reused by each drawFrame: the SurfaceTexture transform, the clip's
     * texture matrix with rotation, and the aspect scale.
     */
    private float[] surfaceTransform = new float[16];
    private float[] clipTransform = new float[16];
    private float[] aspectMatrix = new float[16];
    private long loadStartTime;
    private Timer loadingTimer;
    /**
     * Bound to the main looper, so frameUpdater always runs on the main thread.
     */
    private Handler mainHandler;
    // 为true时以clip的offset作为结束位置，否则以时间线偏移加时长
    private boolean useFullDuration = false;
    /**
     * Reports the position and re-posts itself every 33 ms only while a clip listener and a
     * current clip exist and the state is STARTED; any other state ends the chain until
     * startProgressUpdates or onClipChanged posts it again.
     */
    private Runnable frameUpdater = () -> {
        if (null != timestampListener && null != currentClip && currentState == IJKEVT_STARTED) {
            final long now = getCurrentPositionUs();
            checkTrimBoundary(now);
            timestampListener.onProgressChanged(currentClip, now);
            mainHandler.postDelayed(this.frameUpdater, 33); // ~30Hz
        }
    };

    private TextureRenderer textureRenderer;
    /**
     * While true, start and seek completion skip mediaPlayer.releaseHold(), and setClips repeats the call
     * that holdPlaybackForSeek makes.
     */
    private boolean holdPlayback;
    /**
     * Single slot: a seek requested before preparation replaces any earlier one and runs from
     * onPrepared.
     */
    private Runnable deferredAction;

    public VideoPlayer() {
        appContext = VideoStarApplication.getAppContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds a fresh native player, registers this object as its listener, adds one data source
     * per clip and starts preparing at prepareClipIndex; it returns true or throws
     * VideoErrorException. It needs a non-empty list and state UNINITIALIZED, and both checks
     * throw before anything is built. An index of clips.size() or more falls back to 0. A failure
     * inside the try leaves state -1, so later calls fail the UNINITIALIZED check until release
     * resets it, which release does only if a player was assigned.
     */
    @Override
    public final boolean setClips(List<MediaClip> clips, int prepareClipIndex) {
        ReportLogger.appendLog("VideoPlayer:initPlayer");
        Analytics.logEvent(appContext, "loadVideo", AppPreferences.getVideoUriSource(appContext), "Start");

        if (clips == null || clips.size() == 0) {
            Logger.e("VideoPlayer", "initPlayer failed: clips=" + clips + ", mCurrentState:" + currentState);
            throw new VideoErrorException(4108);
        }

        if (currentState != IJKEVT_UNINITIALIZED) {
            Logger.e("VideoPlayer", "initPlayer failed: mCurrentState=" + currentState);
            throw new VideoErrorException(4109);
        }

        if (prepareClipIndex >= clips.size()) {
            prepareClipIndex = 0;
            Logger.e("VideoPlayer", "initPlayer: prepareClipIndex >= clips.size()");
        }

        if (IJKEVT_PREPARING != currentState) {
            setState(IJKEVT_PREPARING);
        }

        try {
            final IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(5, true);
            mediaPlayer.setOption(4, "mediacodec", 1L);
            mediaPlayer.setOption(4, "mediacodec-all-videos", 1L);
            mediaPlayer.setOption(4, "opensles", 0L);
            mediaPlayer.setOption(4, "overlay-format", 842225234L); // RV32
            mediaPlayer.setOption(4, "framedrop", 1L);
            mediaPlayer.setOption(4, "start-on-prepared", 0L);
            mediaPlayer.setOption(2, "skip_loop_filter", 8L);

            this.mediaPlayer = new MediaPlayerProxy(mediaPlayer);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnSeekCompleteListener(this);
            this.mediaPlayer.setOnErrorListener(this);
            // Initial volume is the first clip's getSpeed on both channels, whatever
            // prepareClipIndex is; onClipChanged changes it as clips change.
            this.mediaPlayer.setVolume(clips.get(0).getSpeed(), clips.get(0).getSpeed());

            //init IjkMediaPlayer DataSources
            Logger.e("VideoPlayer", "initPlayer: start addDataSource");
            // Data source indices match list positions; insertClip, removeClipAt and moveClip use
            // the same numbering.
            int index = 0;
            for (MediaClip clip : clips) {
                this.mediaPlayer.addDataSource(appContext, index, clip.getUri(), clip.getSurface(), clip.getUri(), clip.matrix3());
                this.mediaPlayer.setClipSpeed(index, clip.getScale());
                index++;
            }
            Logger.e("VideoPlayer", "initPlayer: finished addDataSource");

            Logger.e("VideoPlayer", "initPlayer: prepareAsync");
            this.mediaPlayer.prepareAsync(prepareClipIndex);
            if (holdPlayback) {
                this.mediaPlayer.holdPlayback();
            }

            // lastClip is not set here, so drawFrame only clears the screen until onClipChanged
            // reports a clip.
            currentClip = clips.get(prepareClipIndex);
            Logger.i("VideoPlayer", "initPlayer setCurrentClip=" + currentClip.getUri());
            final MediaClip watchDogClip = currentClip;
            loadStartTime = System.currentTimeMillis();
            loadingTimer = new Timer();
            // onPrepared cancels this timer; if 8000 ms pass first, LoadTimeoutTask only logs a
            // timeout.
            loadingTimer.schedule(new LoadTimeoutTask(this, watchDogClip), WAITING_TIME);
            return true;
        } catch (IllegalArgumentException e) {
            Analytics.logEvent(appContext, "VideoPlayerException", e.getClass().getName(), e.getMessage());
            e.printStackTrace();
            updateState(-1, 1, 1, 4098);
            throw new VideoErrorException(4098);
        } catch (IllegalStateException e) {
            Analytics.logEvent(appContext, "VideoPlayerException", e.getClass().getName(), e.getMessage());
            e.printStackTrace();
            updateState(-1, 1, 1, 4099);
            throw new VideoErrorException(4099);
        } catch (IjkMediaException e) {
            updateState(-1, 1, Integer.MIN_VALUE, -1);
            Analytics.logEvent(appContext, "VideoPlayerException", e.getClass().getName(), e.getMessage());
            throw new VideoErrorException(4106);
        } catch (IOException e) {
            Analytics.logEvent(appContext, "VideoPlayerException", e.getClass().getName(), e.getMessage());
            e.printStackTrace();
            updateState(-1, 1, Integer.MIN_VALUE, 4100);
            throw new VideoErrorException(4100);
        } catch (Exception e) {
            Analytics.logEvent(appContext, "VideoPlayerException", e.getClass().getName(), e.getMessage());
            e.printStackTrace();
            updateState(-1, 1, Integer.MIN_VALUE, 4101);
            throw new VideoErrorException(4101);
        }

    }

    @Override
    public final MediaClip getCurrentClip() {
        return currentClip;
    }

    /**
     * Sets currentClip without the lock and leaves lastClip alone; if the clip differs from
     * lastClip, drawFrame clears instead of drawing until onClipChanged reports it.
     */
    @Override
    public final void setCurrentClip(MediaClip currentClip) {
        this.currentClip = currentClip;
        Logger.e("VideoPlayer", "setCurrentClip =" + currentClip.getUri() + "," + this.currentClip + ", " + lastClip);
    }

    /**
     * Adds a data source at clipIndex with the same arguments setClips uses; any failure,
     * including a null player before setClips, is rethrown as VideoErrorException rather than
     * swallowed.
     */
    @Override
    public final void insertClip(MediaClip clip, int clipIndex) {
        ReportLogger.appendLog("VideoPlayerAdd clip:" + clipIndex + " to Player");
        try {
            mediaPlayer.addDataSource(appContext, clipIndex, clip.getUri(), clip.getSurface(), clip.getUri(), clip.matrix3());
            mediaPlayer.setClipSpeed(clipIndex, clip.getScale());
        } catch (Exception e) {
            e.printStackTrace();
            throw new VideoErrorException(4107);
        }
    }

    @Override
    public final void copyClip(MediaClip clip, int clipIndex){
        ReportLogger.appendLog("VideoPlayerCopy clip:" + clipIndex+" to Player");
        try {
            mediaPlayer.copyDataSource(clipIndex, clip.getSurface());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Negative indices are logged and ignored; other indices go to deleteDataSource, timed with
     * the shared Stopwatch, and failures are logged and swallowed.
     */
    @Override
    public final void removeClipAt(final int clipIndex) {
        if (clipIndex < 0) {
            Logger.e("VideoPlayer", "deleteClip, negative index");
            return;
        }
        try {
            Logger.d("VideoPlayer", "deleteClip:" + clipIndex);
            Stopwatch.getInstance().start();
            mediaPlayer.deleteDataSource(clipIndex);
            Stopwatch.getInstance();
            Stopwatch.logElapsed("deleteDataSource time");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("VideoPlayer", "deleteClip=" + e.getMessage());
        }
    }

    /**
     * Rejects negative indices, then hands both to exchangeDataSource; the upper bound is left to
     * the player, and failures are swallowed.
     */
    @Override
    public final void moveClip(final int from, final int to) {
        if (from < 0 || to < 0) {
            Logger.e("VideoPlayer", "exchangeClips, exist negative index");
            return;
        }
        Logger.d("VideoPlayer", "exchangeClips:" + from + "to" + to);
        try {
            mediaPlayer.exchangeDataSource(from, to);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setCutRange(final int clipIndex, long startTime, long endTime) {
        if (clipIndex < 0) {
            ReportLogger.appendLog("VideoPlayercutClip, negative index");
            return;
        }
        ReportLogger.appendLog("VideoPlayercutClip:" + clipIndex);
        try {
            mediaPlayer.cutDataSource(clipIndex, startTime, endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method and the audio methods after it key each call by the AudioClipInfo layer and
     * track index and swallow every exception, so a failed audio edit changes nothing here.
     */
    @Override
    public final void addAudioClip(AudioClipInfo audio) {
        try {
            mediaPlayer.setAudioDataSource(audio.layerIndex, audio.trackIndex, audio.path, audio.totalDuration, audio.startTime, audio.endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void refreshAudioClip(AudioClipInfo audio) {
        try {
            mediaPlayer.updateAudioDataSource(audio.layerIndex, audio.trackIndex, audio.totalDuration, audio.startTime, audio.endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only volumeLeft is passed to the player.
     */
    @Override
    public final void updateVolume(AudioClipInfo audio) {
        try {
            mediaPlayer.setAudioVolume(audio.layerIndex, audio.trackIndex, audio.volumeLeft);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void updateAudioClip(AudioClipInfo audio, int offset, int time) {
        try {
            mediaPlayer.setAudioClipRange(audio.layerIndex, audio.trackIndex, audio.totalDuration, offset, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void removeAudioClip(AudioClipInfo audio) {
        try {
            mediaPlayer.removeAudioDataSource(audio.layerIndex, audio.trackIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void updateEffect(AudioClipInfo audio) {
        try {
            mediaPlayer.setAudioFade(audio.layerIndex, audio.trackIndex, audio.fadeIn, audio.fadeOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the current clip at outWidth x outHeight on the calling thread's GL context, which
     * must own the clips' SurfaceTextures, since updateTexImage needs that. It reads currentClip
     * under the class lock and clears to black while currentClip differs from lastClip. Otherwise
     * it builds the renderer and filter chain on demand, runs any pending task, latches the newest
     * frame and draws through the chain into the renderer.
     */
    @Override
    public final void drawFrame(int outWidth, int outHeight) {
        final MediaClip currentClip;
        synchronized(VideoPlayer.class) {
            currentClip = this.currentClip;
            if (null == currentClip || null == mediaPlayer) {
                Logger.e("VideoPlayer", "mCurPlayClip=" + currentClip + ", " + mediaPlayer + ", "+ lastClip);
                return;
            }
            if (lastClip != currentClip) {      // 切换MediaClip前先清屏
                GLES20.glClearColor(0.f, 0.f, 0.f, 1.f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
                return;
            }
        }
        // This runs outside the lock, on the clip read under it.
        if (null != currentClip.getSurfaceTexture()) {
            // Built on the first drawable frame; setOutputSize is repeated below on every frame so
            // that size changes apply.
            if (null == textureRenderer) {
                textureRenderer = new TextureRenderer();
                textureRenderer.init();
                textureRenderer.setOutputSize(outWidth, outHeight);
            }
            textureRenderer.setOutputSize(outWidth, outHeight);

            // A chain that no longer matches the clip's size, filter type or effect props is
            // released and rebuilt with the smaller output side.
            if (frameComposer != null && frameComposer.needsUpdate(currentClip.getWidth(), currentClip.getHeight(),
                    currentClip.getFilterType(), currentClip.getEffectProps())) {
                frameComposer.release();
                frameComposer = null;
            }

            if (null == frameComposer) {
                frameComposer = new FilterChain();
                frameComposer.init(currentClip.getWidth(), currentClip.getHeight(),
                        Math.min(outWidth, outHeight), currentClip.getFilterType(), currentClip.getEffectProps(), currentClip.getGpuFilter());
                textureRenderer.setInputSize(frameComposer.getOutWidth(), frameComposer.getOutHeight());
            }

            // The position is converted to seconds for the filter, e.g. 2,500,000 becomes 2.5.
            currentClip.getGpuFilter().setFrameTime(getCurrentPositionUs() / 1E6f);
            frameComposer.setOverlayImage(currentClip.getGpuFilter());
            final Runnable action;
            // Taking and clearing the task in one locked step makes it run once, and running it
            // before this clip's updateTexImage flushes the previous clip's pending frame first.
            synchronized(VideoPlayer.class) {
                action = pendingAction;
                pendingAction = null;
            }
            if (null != action) {
                action.run();
            }
            // Latches the newest decoded frame into the clip's texture and records one frame as
            // consumed.
            currentClip.getSurfaceTexture().updateTexImage();
            currentClip.onFrameConsumed();
            MatrixUtils.setIdentity(surfaceTransform);
            currentClip.getSurfaceTexture().getTransformMatrix(surfaceTransform);
            // currentClip需要旋转时，设置旋转的matrix
            MatrixUtils.copyMatrix(clipTransform, currentClip.getTextureMatrix());
            // The rotation from the file info is applied in degrees about the -Z axis, e.g. 90
            // gives a quarter turn.
            if (currentClip.getFileInfo().getRotation() != 0) {
                Matrix.rotateM(clipTransform, 0, currentClip.getFileInfo().getRotation(), 0.0f, 0.0f, -1.0f);
            }

            textureRenderer.setInputSize(frameComposer.getOutWidth(), frameComposer.getOutHeight());
            final int blendMode = currentClip.getBlendMode();
            final int baseTexture = currentClip.getTextureId();

            // Fits the chain output into the view. With output 1080x1920 over a 1920x1080 chain,
            // the ratio is 0.5625 / 1.778 = 0.316, so x is scaled by about 3.16; the reverse case
            // gives 3.16 and scales y instead.
            MatrixUtils.setIdentity(aspectMatrix);
            final float viewAspectRatio = (float) outWidth / outHeight;
            final float fboAspectRatio = (float) frameComposer.getOutWidth() / (float) frameComposer.getOutHeight();
            final float relativeAspectRatio = viewAspectRatio / fboAspectRatio;
            if (relativeAspectRatio <= 1.0f) {
                MatrixUtils.scaleMatrix(aspectMatrix, 1.0f / relativeAspectRatio, 1.0f);
            } else {
                MatrixUtils.scaleMatrix(aspectMatrix, 1.0f, relativeAspectRatio);
            }
            // layer index 7 draws without a base texture
            textureRenderer.setBaseTexture(blendMode, aspectMatrix, currentClip.getLayerIndex() == 7 ? -1 : baseTexture);
            textureRenderer.setMatrix(currentClip.getMatrix());

            try {
                // A result of -1 from the chain means there is no output texture, so nothing is
                // drawn; any exception is printed and the frame is skipped.
                int finalOutTexture = frameComposer.drawFrame(currentClip.getTextureId2(), clipTransform, surfaceTransform);
                if (finalOutTexture != -1) {
                    textureRenderer.draw(finalOutTexture);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Logger.e("VideoPlayer", "mCurPlayClip.getSurTexture()==null");
        }
    }

    /**
     * Without a player nothing is stored; otherwise the player goes to play mode 1, and clipIndex
     * becomes the start clip for timed seeks and restart.
     */
    @Override
    public final void setCurrentIndex(int clipIndex) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlayMode(1);
            pendingClipIndex = clipIndex;
        }
    }

    /**
     * Returns to play mode 0 if needed and forgets the pending clip, so a later seekToTime passes
     * -1 as the start clip.
     */
    @Override
    public final void cancelSeek() {
        if (mediaPlayer != null && mediaPlayer.getPlayMode() != 0) {
            mediaPlayer.setPlayMode(0);
        }
        pendingClipIndex = -1;
    }

    @Override
    public final int getState() {
        return currentState;
    }

    private void setState(int newState) {
        updateState(newState, 0, 0, 0);
    }

    /**
     * Stores the state and passes all four values to the event listener; setState sends zeros for
     * the last three.
     */
    private void updateState(int state, int operation, int extra, int what) {
        currentState = state;
        if (stateListener != null) {
            stateListener.onPlaybackEvent(state, operation, extra, what);
        }
    }

    /**
     * Example with a trim of 1,000,000 to 3,000,000: at 2,990,000 a PAUSED state calls pause and
     * becomes STOPPED, and back at 2,000,000 STOPPED becomes PAUSED again. Other states are left
     * alone.
     */
    private void checkTrimBoundary(long now) {
        if (null == trimRange) {
            return;
        }

        // 进入裁剪区间内恢复暂停状态，靠近区间边界时暂停并停止
        if (now > PAUSED_STARTED_THRESHOLD + trimRange.getStartUs() && now < trimRange.getEndUs() - PAUSED_STARTED_THRESHOLD) {
            if (IJKEVT_STOPPED == currentState) {
                setState(IJKEVT_PAUSED);
            }
        } else if (IJKEVT_PAUSED == currentState) {
            pause();
            setState(IJKEVT_STOPPED);
        }
    }

    /**
     * Resumes in place unless playback sits at an end; then it restarts. stopped covers state
     * STOPPED, which includes the first start after onPrepared, and PAUSED within
     * STARTED_THRESHOLD of the trim end. finished covers play mode 1 within that threshold of the
     * clip end: offset 4,000,000, duration 2,000,000 and position 5,950,000 count as finished.
     */
    @Override
    public final void start() {
        Logger.e("VideoPlayer", "start");
        if (null == mediaPlayer) {
            return;
        }

        final long now = getCurrentPositionUs();
        final long endUs = trimRange != null ? trimRange.getEndUs() : 0;
        final boolean stopped = currentState == IJKEVT_STOPPED || (currentState == IJKEVT_PAUSED && (trimRange != null && now + STARTED_THRESHOLD > endUs));
        final boolean finished = currentClip != null && mediaPlayer != null && mediaPlayer.getPlayMode() == 1 && now + STARTED_THRESHOLD > (useFullDuration ? currentClip.getOffset() : currentClip.getTimelineOffset() + currentClip.getDuration());

        if (stopped || finished) {
            // Set without an event; playback actually resumes in onSeekComplete once restart's
            // seek finishes.
            currentState = IJKEVT_STARTED;
            restart();
        } else {
            mediaPlayer.start();
            // The hold from a seek is lifted only when holdPlaybackForSeek has not asked to keep
            // it.
            if (!holdPlayback) {
                mediaPlayer.releaseHold();
            }
            setState(IJKEVT_STARTED);
            startProgressUpdates();
        }
    }

    // Progress ticks from the start of playback too, not only once a new frame has arrived.
    private void startProgressUpdates() {
        // Removing first keeps a single chain of frameUpdater posts running.
        mainHandler.removeCallbacks(frameUpdater);
        mainHandler.post(frameUpdater);
    }

    /**
     * Acts only while the player reports playing, and never turns STOPPED into PAUSED.
     */
    @Override
    public final void pause() {
        Logger.e("VideoPlayer", "pause");

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (currentState != IJKEVT_STOPPED) {
                setState(IJKEVT_PAUSED);
            }
        }
    }

    /**
     * Pauses the player and reports STOPPED even without a player; the STOPPED state makes the
     * next start go through restart.
     */
    @Override
    public final void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

        setState(IJKEVT_STOPPED);
    }

    @Override
    public final void enableFullDuration() {
        useFullDuration = true;
    }

    /**
     * Cancels the load watchdog, releases the native player on an RxJava io thread and drops the
     * reference; without a player the state is left as it is.
     */
    @Override
    public final void release() {
        Logger.e("VideoPlayer", "release");
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
        if (mediaPlayer != null) {
            final IMediaPlayer theMediaPlayer = mediaPlayer;
            // release the native player off the calling thread
            Observable.fromCallable(() -> {
                theMediaPlayer.release();
                return true;
            }).subscribeOn(Schedulers.io()).subscribe();
            mediaPlayer = null;
            // The state drops to UNINITIALIZED at once, so setClips may run before the old
            // player finishes releasing.
            setState(IJKEVT_UNINITIALIZED);
        }
    }

    @Override
    public final void restart() {
        Logger.e("VideoPlayer", "replay ");
        // Does nothing without a player or before PREPARED; otherwise it pauses, issues one seek,
        // signals loading and arms resumeAfterSeek so onSeekComplete starts playback.
        if (mediaPlayer != null && currentState >= IJKEVT_PREPARED) {
            pause();

            // Seek target: time 0 in play mode 0; the trim start when it lies past the threshold
            // (measured from the timeline offset unless useFullDuration); otherwise the pending
            // clip's frame.
            if (mediaPlayer.getPlayMode() == 0) {
                seekToTime(0L, true, true);
            } else if (trimRange != null && trimRange.getStartUs() > (!useFullDuration ? START_OFFSET_THRESHOLD + currentClip.getTimelineOffset() : START_OFFSET_THRESHOLD)) {
                seekToTime(trimRange.getStartUs(), true, true);
            } else {
                seekToFrame(pendingClipIndex);
            }

            if (progressListener != null) {
                progressListener.onLoadingStateChanged(-1, 0);
            }
            // Set after the seek is issued; onSeekComplete uses it to resume playback.
            resumeAfterSeek = true;
        }
    }

    @Override
    public final boolean isSeekable() {
        return mediaPlayer != null && currentState >= IJKEVT_PREPARED;
    }

    @Override
    public final boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : currentState == IJKEVT_STARTED;
    }

    @Override
    public final boolean isSeeking() {
        return seeking;
    }

    @Override
    public final void seekToTime(long time, boolean allowFast, boolean exactTime) {
        // Before PREPARED the request fills the single deferred slot for onPrepared. Afterwards
        // allowFast picks seek mode 1 over 0 and exactTime picks flag 1 over 2, with the pending
        // clip as start clip and unit 0.
        if (currentState < IJKEVT_PREPARED) {
            deferredAction = new SeekRunnable(this, time, allowFast, exactTime);
        } else {
            seekWithMode(time, pendingClipIndex, allowFast ? 1 : 0, exactTime ? 1 : 2, 0);
        }
    }

    @Override
    public final void seekToFrame(final int index) {
        // Same deferral; once prepared, it seeks position 0 with the given clip index, mode 1,
        // flag 1 and unit 1.
        if (currentState < IJKEVT_PREPARED) {
            deferredAction = new ClipRunnable(this, index);
        } else {
            seekWithMode(0L, index, 1, 1, 1);
        }
    }

    /**
     * Does nothing without a seekable player. The hold placed first is lifted only by releaseHold,
     * or by start and onSeekComplete's resume while holdPlayback is false.
     */
    private void seekWithMode(long position, int startClipIndex, int seekMode, int flags, int unit) {
        if (mediaPlayer != null && isSeekable()) {
            try {
                mediaPlayer.holdPlayback();

                Logger.e("VideoPlayer", "seekTo=" + position + ", seekMode=" + seekMode + ", clipIndex=" + startClipIndex + ", seekUnit=" + unit);

                // divide by 1000, rounding up
                mediaPlayer.seekTo((999L + position) / 1000L, startClipIndex, seekMode, flags, unit);

                // Cleared only in onSeekComplete, once the player no longer reports that it is seeking.
                seeking = true;
                if (progressListener != null) {
                    progressListener.onLoadingStateChanged(-1, 0);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void setVolume(float volume) {
        // Both channels get the current clip's getSpeed times volume, e.g. 1.0 and 0.5 give 0.5;
        // nothing happens without a clip or a player.
        if (currentClip != null && mediaPlayer != null) {
            mediaPlayer.setVolume(currentClip.getSpeed() * volume, currentClip.getSpeed() * volume);
        }
    }

    @Override
    public final void holdPlaybackForSeek() {
        // The flag is kept even without a player, so setClips applies it later.
        holdPlayback = true;
        if (mediaPlayer != null) {
            mediaPlayer.holdPlayback();
        }
    }

    @Override
    public final void releaseHold() {
        // Clearing the flag lets start and onSeekComplete lift holds again, and a live player is
        // released at once.
        holdPlayback = false;
        if (mediaPlayer != null) {
            mediaPlayer.releaseHold();
        }
    }

    @Override
    public final void clearReplayRequest() {
        replayRequested = false;
    }

    @Override
    public final boolean isLooping() {
        return replayRequested;
    }

    @Override
    public final long getCurrentPositionUs() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public final void setPlaybackEventListener(VideoPlayer2.PlaybackEventListener listener) {
        this.stateListener = listener;
    }

    @Override
    public final void setPlaybackStateListener(VideoPlayer2.PlaybackStateListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public final void setClipProgressListener(VideoPlayer2.ClipProgressListener timestampListener) {
        this.timestampListener = timestampListener;
    }

    @Override
    public final void setTimeRange(VideoPlayer2.TimeRange timeRange) {
        trimRange = timeRange;
    }

    @Override
    public final void setAudioVolume(int clipIndex, float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setClipSpeed(clipIndex, volume);
        }
    }

    @Override
    public final void onClipChanged(MediaClip clip) {
        // pendingAction has one slot, so a newer task replaces one that drawFrame has not yet run.
        if (null != lastClip && lastClip != clip && lastClip.hasPendingFrames()) {
            final MediaClip pendingClip = lastClip;
            synchronized(VideoPlayer.class) {
                pendingAction = new TextureUpdateTask(this, pendingClip);
            }
        }

        IMediaPlayer player = mediaPlayer;
        if (player != null) {
            if (lastClip != clip) {
                player.setVolume(clip.getSpeed(), clip.getSpeed());
            }

            // Both fields change in one locked step, which ends drawFrame's clearing for this
            // clip.
            synchronized(VideoPlayer.class) {
                this.currentClip = clip;
                this.lastClip = clip;
            }
        }

        // Reports the position, applies the trim check and restarts the 33 ms ticks from now.
        if (null != timestampListener && null != player) {
            final long now = getCurrentPositionUs();
            checkTrimBoundary(now);
            timestampListener.onProgressChanged(clip, now);

            // 取消上一次的callback
            mainHandler.removeCallbacks(frameUpdater);
            mainHandler.postDelayed(frameUpdater, 33); // ~30Hz
        }
    }

    @Override
    public final void onPrepared(IMediaPlayer mediaPlayer) {
        // PREPARED and STOPPED are reported back to back. The deferred seek runs only afterwards,
        // because below PREPARED seekToTime and seekToFrame would store it again.
        setState(IJKEVT_PREPARED);
        setState(IJKEVT_STOPPED);
        if (deferredAction != null) {
            deferredAction.run();
            deferredAction = null;
        }

        if (mediaPlayer != null && mediaPlayer.getMediaInfo() != null) {
            VideoInfoEvents.logVideoDecoder(mediaPlayer.getMediaInfo().mVideoDecoder, mediaPlayer.getMediaInfo().mVideoDecoderImpl);
        }
        // Stops the watchdog, so no timeout is logged after a successful prepare.
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
        // Load time in whole seconds, e.g. 2,700 ms logs 2.
        Analytics.logTiming(appContext, "LoadingTime", Long.toString((System.currentTimeMillis() - loadStartTime) / 1000), "");
    }

    @Override
    public final boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * With a replay request it restarts. Otherwise it reports STOPPED and gives the clip listener
     * the clip end, timeline offset plus duration, e.g. 4,000,000 + 2,000,000 = 6,000,000, instead
     * of the player's position.
     */
    @Override
    public final void onCompletion(IMediaPlayer mp) {
        if (replayRequested) {
            restart();
        } else {
            setState(IJKEVT_STOPPED);

            if (null != timestampListener && null != mediaPlayer) {
                long now = currentClip.getTimelineOffset() + currentClip.getDuration();
                timestampListener.onProgressChanged(currentClip, now);
            }
            Logger.e("VideoPlayer", "onCompleted timestamp=" + getCurrentPositionUs());
        }
    }

    @Override
    public final void onSeekComplete(IMediaPlayer mp) {
        // Callbacks are ignored while the player still reports seeking. A later callback clears
        // seeking and signals loading done, and if restart armed resumeAfterSeek, it starts
        // playback once with the same hold rule as start.
        if (mediaPlayer != null) {
            if (mediaPlayer.isSeeking()) {
                Logger.d("VideoPlayer", "onSeekComplete, Seek req is not really finished, break");
                return;
            }
            seeking = false;
            if (progressListener != null) {
                progressListener.onLoadingStateChanged(0, 0);
            }

            if (resumeAfterSeek) {
                mediaPlayer.start();
                if (!holdPlayback) {
                    mediaPlayer.releaseHold();
                }
                setState(IJKEVT_STARTED);
                startProgressUpdates();
                resumeAfterSeek = false;
            }

            Logger.e("VideoPlayer", "SeekCompleted:" + mp.getCurrentPosition());
        }
    }
}
