// Stand-in for the IMediaPlayer interface of the app's multi-clip ijkplayer fork (not served).
// Upstream members keep their names; the fork's own members (several data sources on one
// timeline, audio layers, clip-relative seeks, a hold flag and a play mode) are named for what
// the app does with them. Positions are in microseconds; seekTo takes milliseconds.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

public interface IMediaPlayer {
    int MEDIA_INFO_UNKNOWN = 1;
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_IO = -1004;

    /** Play mode: the whole timeline plays through. */
    int PLAY_MODE_ALL = 0;
    /** Play mode: playback ends with the clip it runs in. */
    int PLAY_MODE_SINGLE_CLIP = 1;

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    boolean isPlaying();

    void seekTo(long msec) throws IllegalStateException;

    /** Position on the timeline, in microseconds. */
    long getCurrentPosition();

    /** Length of the timeline, in microseconds. */
    long getDuration();

    void release();

    void reset();

    void setVolume(float leftVolume, float rightVolume);

    MediaInfo getMediaInfo();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    // ---- members of the fork ----

    /** Inserts a video source at index; its frames go to surface. */
    void addDataSource(Context context, int index, Uri uri, Surface surface, Uri sourceUri, Matrix matrix) throws IOException, IjkMediaException;

    /** Inserts a copy of the source at index right after it, drawing to surface. */
    void copyDataSource(int index, Surface surface) throws IOException, IjkMediaException;

    void deleteDataSource(int index);

    /** Moves the source at from to position to (the others close up). */
    void exchangeDataSource(int from, int to);

    /** Plays only startTime..endTime (microseconds) of the source at index. */
    void cutDataSource(int index, long startTime, long endTime);

    void setClipSpeed(int index, float speed);

    void setClipVolume(int index, float volume);

    /** Prepares the timeline with playback starting at the source startClipIndex. */
    void prepareAsync(int startClipIndex) throws IllegalStateException;

    /**
     * Seeks to msec, in timeline time (unit 0) or within the source clipIndex (unit 1). The
     * seek-complete listener is told when done.
     */
    void seekTo(long msec, int clipIndex, int seekMode, int flags, int unit) throws IllegalStateException;

    boolean isSeeking();

    /** Holds the position where it is, also while started, until releaseHold. */
    void holdPlayback();

    void releaseHold();

    void setPlayMode(int playMode);

    int getPlayMode();

    void setAudioDataSource(int layer, int track, String path, long totalDuration, long startTime, long endTime) throws IOException;

    void updateAudioDataSource(int layer, int track, long totalDuration, long startTime, long endTime) throws IOException;

    void setAudioClipRange(int layer, int track, long totalDuration, int offset, int time) throws IOException;

    void setAudioVolume(int layer, int track, float volume) throws IOException;

    void setAudioFade(int layer, int track, int fadeIn, int fadeOut) throws IOException;

    void removeAudioDataSource(int layer, int track) throws IOException;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
