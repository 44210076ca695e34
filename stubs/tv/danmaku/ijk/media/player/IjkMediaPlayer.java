// Stand-in for the app's ijkplayer fork IjkMediaPlayer (not served; the real one is native).
// A plain player with no decoder: it keeps the data sources in timeline order, reads each
// one's duration with MediaMetadataRetriever, prepares, starts, pauses, seeks, lets the
// position run in real time while started (not while held) and completes at the end of the
// timeline, or of the clip in PLAY_MODE_SINGLE_CLIP. It draws no picture and plays no sound, but
// like the device's decoder it posts a frame to the surface of the clip it plays (a blank one)
// after preparing, after each seek and about 30 times a second while playing, so the consumer of
// that surface learns of a new frame. Listeners are called on the main thread.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

/**
 * The playback position is a stored microsecond value plus the real time elapsed since an anchor,
 * so it advances without any decoding. Unlike ijkplayer, whose native core reports buffering,
 * video size, error and info events, this stub stores those four listeners and never calls them.
 * It fires only the prepared, seek-complete and completion callbacks.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static volatile OnNativeInvokeListener globalNativeInvokeListener;

    /** Native events of the player; the stand-in has none to report. */
    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    // One video source on the timeline.
    private static final class Clip {
        Context context;
        Uri uri;
        String path;
        Surface surface;
        Matrix matrix;
        long durationUs;
        long cutStartUs;
        long cutEndUs;
        float speed = 1f;
        float volume = 1f;

        Clip copy(Surface newSurface) {
            Clip clip = new Clip();
            clip.context = context;
            clip.uri = uri;
            clip.path = path;
            clip.surface = newSurface;
            clip.matrix = matrix != null ? new Matrix(matrix) : null;
            clip.durationUs = durationUs;
            clip.cutStartUs = cutStartUs;
            clip.cutEndUs = cutEndUs;
            clip.speed = speed;
            clip.volume = volume;
            return clip;
        }

        long lengthUs() {
            long span = cutEndUs > cutStartUs ? cutEndUs - cutStartUs : durationUs;
            return speed > 0 ? (long) (span / speed) : span;
        }
    }

    // One audio clip on a layer/track; kept, not played.
    private static final class AudioSource {
        String path;
        long totalDuration;
        long startTime;
        long endTime;
        int offset;
        int time;
        float volume = 1f;
        int fadeIn = -1;
        int fadeOut = -1;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> options = new HashMap<>();
    private final List<Clip> clips = new ArrayList<>();
    private final Map<String, AudioSource> audioSources = new HashMap<>();
    private final Runnable endChecker = new Runnable() {
        @Override
        public void run() {
            checkEnd();
        }
    };
    private final Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            synchronized (IjkMediaPlayer.this) {
                if (!started || held) {
                    return;
                }
            }
            postFrame();
        }
    };

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private boolean prepared;
    private boolean started;
    private boolean held;
    private boolean released;
    private int pendingSeeks;
    private int playMode = PLAY_MODE_ALL;
    private int currentClipIndex;
    private long positionUs;
    private long anchorMs;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    public IjkMediaPlayer() {
    }

    /** Loads the player's libraries once; the stand-in needs none and is always ready. */
    public static boolean loadLibrariesOnce() {
        return true;
    }

    public static void native_setLogLevel(int level, boolean enable) {
        IjkLog.setLevel(level, enable);
    }

    /** Registers the listener for native events of every player in the process. */
    public static void setGlobalNativeInvokeListener(OnNativeInvokeListener listener) {
        globalNativeInvokeListener = listener;
    }

    /**
     * ijkplayer hands these options to its native core, which applies them to format, codec and
     * player settings. This stub only stores them; the only one that changes anything is the
     * player option audio-clip-only, and only in getDuration.
     */
    public synchronized void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    // ---- data sources ----

    @Override
    public synchronized void setDataSource(String path) throws IOException {
        reset();
        Clip clip = new Clip();
        clip.path = path;
        clips.add(clip);
    }

    @Override
    public synchronized void setDataSource(Context context, Uri uri) throws IOException {
        reset();
        Clip clip = new Clip();
        clip.context = context;
        clip.uri = uri;
        clips.add(clip);
    }

    @Override
    public synchronized void addDataSource(Context context, int index, Uri uri, Surface surface, Uri sourceUri, Matrix matrix) throws IOException, IjkMediaException {
        if (uri == null) {
            throw new IjkMediaException("no uri for data source " + index);
        }
        if (index < 0 || index > clips.size()) {
            throw new IjkMediaException("data source index " + index + " out of 0.." + clips.size());
        }
        Clip clip = new Clip();
        clip.context = context != null ? context.getApplicationContext() : null;
        clip.uri = uri;
        clip.surface = surface;
        clip.matrix = matrix != null ? new Matrix(matrix) : null;
        if (prepared) {
            clip.durationUs = probeDurationUs(clip);
        }
        clips.add(index, clip);
        IjkLog.log("addDataSource " + index + ": " + uri);
    }

    @Override
    public synchronized void copyDataSource(int index, Surface surface) throws IOException, IjkMediaException {
        if (index < 0 || index >= clips.size()) {
            throw new IjkMediaException("data source index " + index + " out of 0.." + (clips.size() - 1));
        }
        clips.add(index + 1, clips.get(index).copy(surface));
    }

    @Override
    public synchronized void deleteDataSource(int index) {
        if (index < 0 || index >= clips.size()) {
            throw new IllegalArgumentException("data source index " + index + " out of 0.." + (clips.size() - 1));
        }
        long position = getCurrentPosition();
        clips.remove(index);
        setPosition(Math.min(position, getDuration()));
    }

    @Override
    public synchronized void exchangeDataSource(int from, int to) {
        if (from < 0 || to < 0 || from >= clips.size() || to >= clips.size()) {
            throw new IllegalArgumentException("exchange " + from + " -> " + to + " out of 0.." + (clips.size() - 1));
        }
        clips.add(to, clips.remove(from));
    }

    @Override
    public synchronized void cutDataSource(int index, long startTime, long endTime) {
        Clip clip = clipAt(index);
        clip.cutStartUs = startTime;
        clip.cutEndUs = endTime;
        setPosition(Math.min(getCurrentPosition(), getDuration()));
    }

    @Override
    public synchronized void setClipSpeed(int index, float speed) {
        clipAt(index).speed = speed;
    }

    @Override
    public synchronized void setClipVolume(int index, float volume) {
        clipAt(index).volume = volume;
    }

    private Clip clipAt(int index) {
        if (index < 0 || index >= clips.size()) {
            throw new IllegalArgumentException("data source index " + index + " out of 0.." + (clips.size() - 1));
        }
        return clips.get(index);
    }

    // ---- audio layers ----

    private AudioSource audio(int layer, int track) throws IOException {
        AudioSource source = audioSources.get(layer + ":" + track);
        if (source == null) {
            throw new IOException("no audio on layer " + layer + ", track " + track);
        }
        return source;
    }

    @Override
    public synchronized void setAudioDataSource(int layer, int track, String path, long totalDuration, long startTime, long endTime) throws IOException {
        if (path == null) {
            throw new IOException("no audio path");
        }
        AudioSource source = new AudioSource();
        source.path = path;
        source.totalDuration = totalDuration;
        source.startTime = startTime;
        source.endTime = endTime;
        audioSources.put(layer + ":" + track, source);
    }

    @Override
    public synchronized void updateAudioDataSource(int layer, int track, long totalDuration, long startTime, long endTime) throws IOException {
        AudioSource source = audio(layer, track);
        source.totalDuration = totalDuration;
        source.startTime = startTime;
        source.endTime = endTime;
    }

    @Override
    public synchronized void setAudioClipRange(int layer, int track, long totalDuration, int offset, int time) throws IOException {
        AudioSource source = audio(layer, track);
        source.totalDuration = totalDuration;
        source.offset = offset;
        source.time = time;
    }

    @Override
    public synchronized void setAudioVolume(int layer, int track, float volume) throws IOException {
        audio(layer, track).volume = volume;
    }

    @Override
    public synchronized void setAudioFade(int layer, int track, int fadeIn, int fadeOut) throws IOException {
        AudioSource source = audio(layer, track);
        source.fadeOut = fadeOut;
        source.fadeIn = fadeIn;
    }

    @Override
    public synchronized void removeAudioDataSource(int layer, int track) throws IOException {
        audioSources.remove(layer + ":" + track);
    }

    // ---- playback ----

    @Override
    public void prepareAsync() {
        prepareAsync(0);
    }

    @Override
    public synchronized void prepareAsync(int startClipIndex) {
        if (released) {
            throw new IllegalStateException("released");
        }
        for (Clip clip : clips) {
            clip.durationUs = probeDurationUs(clip);
        }
        currentClipIndex = Math.max(0, Math.min(startClipIndex, clips.size() - 1));
        positionUs = clipStartUs(currentClipIndex);
        IjkLog.log("prepareAsync " + clips.size() + " sources, start clip " + startClipIndex);
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnPreparedListener listener;
                synchronized (IjkMediaPlayer.this) {
                    if (released) {
                        return;
                    }
                    prepared = true;
                    listener = onPreparedListener;
                }
                if (listener != null) {
                    listener.onPrepared(IjkMediaPlayer.this);
                }
                postFrame();
            }
        });
    }

    @Override
    public synchronized void start() {
        if (released) {
            throw new IllegalStateException("released");
        }
        if (!started) {
            anchorMs = SystemClock.elapsedRealtime();
            started = true;
        }
        scheduleEndCheck();
        handler.removeCallbacks(frameTicker);
        handler.post(frameTicker);
    }

    @Override
    public synchronized void pause() {
        positionUs = getCurrentPosition();
        anchorMs = SystemClock.elapsedRealtime();
        started = false;
        handler.removeCallbacks(endChecker);
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public synchronized boolean isPlaying() {
        return started && !released;
    }

    @Override
    public synchronized void holdPlayback() {
        positionUs = getCurrentPosition();
        anchorMs = SystemClock.elapsedRealtime();
        held = true;
        handler.removeCallbacks(endChecker);
    }

    @Override
    public synchronized void releaseHold() {
        positionUs = getCurrentPosition();
        anchorMs = SystemClock.elapsedRealtime();
        held = false;
        scheduleEndCheck();
        handler.removeCallbacks(frameTicker);
        handler.post(frameTicker);
    }

    @Override
    public synchronized void setPlayMode(int playMode) {
        this.playMode = playMode;
        scheduleEndCheck();
    }

    @Override
    public synchronized int getPlayMode() {
        return playMode;
    }

    @Override
    public void seekTo(long msec) {
        seekTo(msec, -1, 0, 0, 0);
    }

    @Override
    public synchronized void seekTo(long msec, int clipIndex, int seekMode, int flags, int unit) {
        if (released) {
            throw new IllegalStateException("released");
        }
        long target = msec * 1000L;
        if (unit == 1 && clipIndex >= 0 && clipIndex < clips.size()) {
            target += clipStartUs(clipIndex);
        }
        setPosition(Math.max(0L, Math.min(target, getDuration())));
        if (clipIndex >= 0 && clipIndex < clips.size()) {
            currentClipIndex = clipIndex;
        } else {
            currentClipIndex = clipIndexAt(positionUs);
        }
        pendingSeeks++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnSeekCompleteListener listener;
                synchronized (IjkMediaPlayer.this) {
                    pendingSeeks--;
                    if (released) {
                        return;
                    }
                    listener = onSeekCompleteListener;
                }
                if (listener != null) {
                    listener.onSeekComplete(IjkMediaPlayer.this);
                }
                postFrame();
            }
        });
        scheduleEndCheck();
    }

    @Override
    public synchronized boolean isSeeking() {
        return pendingSeeks > 0;
    }

    @Override
    public synchronized long getCurrentPosition() {
        long position = positionUs;
        if (started && !held && !released) {
            position += (SystemClock.elapsedRealtime() - anchorMs) * 1000L;
        }
        return Math.min(position, endUs());
    }

    @Override
    public synchronized long getDuration() {
        long total = 0;
        for (Clip clip : clips) {
            total += clip.lengthUs();
        }
        // An "audio-clip-only" player's timeline is its audio, up to the furthest clip end.
        if (Long.valueOf(1).equals(options.get(OPT_CATEGORY_PLAYER + ":audio-clip-only"))) {
            for (AudioSource source : audioSources.values()) {
                total = Math.max(total, source.totalDuration + source.endTime - source.startTime);
            }
        }
        return total;
    }

    @Override
    public synchronized void release() {
        released = true;
        started = false;
        prepared = false;
        handler.removeCallbacks(endChecker);
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        clips.clear();
        audioSources.clear();
    }

    @Override
    public synchronized void reset() {
        handler.removeCallbacks(endChecker);
        started = false;
        prepared = false;
        held = false;
        positionUs = 0;
        currentClipIndex = 0;
        clips.clear();
        audioSources.clear();
    }

    @Override
    public synchronized void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public MediaInfo getMediaInfo() {
        // ijkplayer fills MediaInfo with the decoders it actually uses; this stub always reports
        // none for every decoder field.
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "ijkplayer";
        info.mVideoDecoder = "none";
        info.mVideoDecoderImpl = "none";
        info.mAudioDecoder = "none";
        info.mAudioDecoderImpl = "none";
        return info;
    }

    // Posts a frame to the surface of the clip being played; while playing, the next one follows
    // in 33 ms. A surface that is gone or taken takes no frame.
    private void postFrame() {
        Surface surface;
        synchronized (this) {
            handler.removeCallbacks(frameTicker);
            if (released || !prepared || clips.isEmpty()) {
                return;
            }
            int index = playMode == PLAY_MODE_SINGLE_CLIP ? currentClipIndex : clipIndexAt(getCurrentPosition());
            surface = clips.get(Math.min(index, clips.size() - 1)).surface;
            if (started && !held) {
                handler.postDelayed(frameTicker, 33);
            }
        }
        if (surface != null && surface.isValid()) {
            try {
                surface.unlockCanvasAndPost(surface.lockCanvas(null));
            } catch (RuntimeException e) {
                IjkLog.log("no frame posted: " + e);
            }
        }
    }

    // ---- timeline ----

    private void setPosition(long position) {
        positionUs = position;
        anchorMs = SystemClock.elapsedRealtime();
    }

    private long clipStartUs(int index) {
        long start = 0;
        for (int i = 0; i < index && i < clips.size(); i++) {
            start += clips.get(i).lengthUs();
        }
        return start;
    }

    private int clipIndexAt(long position) {
        long start = 0;
        for (int i = 0; i < clips.size(); i++) {
            start += clips.get(i).lengthUs();
            if (position < start) {
                return i;
            }
        }
        return Math.max(0, clips.size() - 1);
    }

    // Where playback stops: the end of the timeline, or of the current clip in single-clip mode.
    private long endUs() {
        if (playMode == PLAY_MODE_SINGLE_CLIP && currentClipIndex < clips.size()) {
            return clipStartUs(currentClipIndex) + clips.get(currentClipIndex).lengthUs();
        }
        return getDuration();
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endChecker);
        if (started && !held && !released) {
            long remainingMs = (endUs() - getCurrentPosition()) / 1000L;
            handler.postDelayed(endChecker, Math.max(0L, remainingMs));
        }
    }

    private void checkEnd() {
        OnCompletionListener listener = null;
        synchronized (this) {
            if (!started || held || released) {
                return;
            }
            long end = endUs();
            if (getCurrentPosition() >= end) {
                positionUs = end;
                started = false;
                listener = onCompletionListener;
            } else {
                scheduleEndCheck();
            }
        }
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    private static long probeDurationUs(Clip clip) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (clip.uri != null && clip.context != null) {
                retriever.setDataSource(clip.context, clip.uri);
            } else if (clip.uri != null && clip.uri.getPath() != null) {
                retriever.setDataSource(clip.uri.getPath());
            } else if (clip.path != null) {
                retriever.setDataSource(clip.path);
            } else {
                return 0L;
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) * 1000L : 0L;
        } catch (RuntimeException e) {
            IjkLog.log("duration unknown: " + e);
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // ---- listeners ----

    @Override
    public synchronized void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public synchronized void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public synchronized void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public synchronized void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public synchronized void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public synchronized void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public synchronized void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
