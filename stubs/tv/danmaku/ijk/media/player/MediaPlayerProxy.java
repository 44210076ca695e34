// Stand-in for ijkplayer's MediaPlayerProxy (not served): passes every call to the player it
// wraps, and hands the proxy itself to the listeners.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

/**
 * Only the wrapped player is ever called. Each listener setter registers a wrapper built per call
 * on that player, and a null listener reaches it as null, so clearing a listener clears it there
 * too. The boolean that the caller's error or info listener returns is handed back unchanged to
 * the wrapped player.
 */
public class MediaPlayerProxy implements IMediaPlayer {
    protected final IMediaPlayer mBackEndMediaPlayer;

    public MediaPlayerProxy(IMediaPlayer backEndMediaPlayer) {
        this.mBackEndMediaPlayer = backEndMediaPlayer;
    }

    public IMediaPlayer getInternalMediaPlayer() {
        return mBackEndMediaPlayer;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mBackEndMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mBackEndMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void prepareAsync() {
        mBackEndMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mBackEndMediaPlayer.start();
    }

    @Override
    public void stop() {
        mBackEndMediaPlayer.stop();
    }

    @Override
    public void pause() {
        mBackEndMediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mBackEndMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        mBackEndMediaPlayer.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mBackEndMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mBackEndMediaPlayer.getDuration();
    }

    @Override
    public void release() {
        mBackEndMediaPlayer.release();
    }

    @Override
    public void reset() {
        mBackEndMediaPlayer.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mBackEndMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mBackEndMediaPlayer.getMediaInfo();
    }

    @Override
    public void addDataSource(Context context, int index, Uri uri, Surface surface, Uri sourceUri, Matrix matrix) throws IOException, IjkMediaException {
        mBackEndMediaPlayer.addDataSource(context, index, uri, surface, sourceUri, matrix);
    }

    @Override
    public void copyDataSource(int index, Surface surface) throws IOException, IjkMediaException {
        mBackEndMediaPlayer.copyDataSource(index, surface);
    }

    @Override
    public void deleteDataSource(int index) {
        mBackEndMediaPlayer.deleteDataSource(index);
    }

    @Override
    public void exchangeDataSource(int from, int to) {
        mBackEndMediaPlayer.exchangeDataSource(from, to);
    }

    @Override
    public void cutDataSource(int index, long startTime, long endTime) {
        mBackEndMediaPlayer.cutDataSource(index, startTime, endTime);
    }

    @Override
    public void setClipSpeed(int index, float speed) {
        mBackEndMediaPlayer.setClipSpeed(index, speed);
    }

    @Override
    public void setClipVolume(int index, float volume) {
        mBackEndMediaPlayer.setClipVolume(index, volume);
    }

    @Override
    public void prepareAsync(int startClipIndex) {
        mBackEndMediaPlayer.prepareAsync(startClipIndex);
    }

    @Override
    public void seekTo(long msec, int clipIndex, int seekMode, int flags, int unit) {
        mBackEndMediaPlayer.seekTo(msec, clipIndex, seekMode, flags, unit);
    }

    @Override
    public boolean isSeeking() {
        return mBackEndMediaPlayer.isSeeking();
    }

    @Override
    public void holdPlayback() {
        mBackEndMediaPlayer.holdPlayback();
    }

    @Override
    public void releaseHold() {
        mBackEndMediaPlayer.releaseHold();
    }

    @Override
    public void setPlayMode(int playMode) {
        mBackEndMediaPlayer.setPlayMode(playMode);
    }

    @Override
    public int getPlayMode() {
        return mBackEndMediaPlayer.getPlayMode();
    }

    @Override
    public void setAudioDataSource(int layer, int track, String path, long totalDuration, long startTime, long endTime) throws IOException {
        mBackEndMediaPlayer.setAudioDataSource(layer, track, path, totalDuration, startTime, endTime);
    }

    @Override
    public void updateAudioDataSource(int layer, int track, long totalDuration, long startTime, long endTime) throws IOException {
        mBackEndMediaPlayer.updateAudioDataSource(layer, track, totalDuration, startTime, endTime);
    }

    @Override
    public void setAudioClipRange(int layer, int track, long totalDuration, int offset, int time) throws IOException {
        mBackEndMediaPlayer.setAudioClipRange(layer, track, totalDuration, offset, time);
    }

    @Override
    public void setAudioVolume(int layer, int track, float volume) throws IOException {
        mBackEndMediaPlayer.setAudioVolume(layer, track, volume);
    }

    @Override
    public void setAudioFade(int layer, int track, int fadeIn, int fadeOut) throws IOException {
        mBackEndMediaPlayer.setAudioFade(layer, track, fadeIn, fadeOut);
    }

    @Override
    public void removeAudioDataSource(int layer, int track) throws IOException {
        mBackEndMediaPlayer.removeAudioDataSource(layer, track);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mBackEndMediaPlayer.setOnPreparedListener(listener == null ? null : new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                listener.onPrepared(MediaPlayerProxy.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mBackEndMediaPlayer.setOnCompletionListener(listener == null ? null : new OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                listener.onCompletion(MediaPlayerProxy.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mBackEndMediaPlayer.setOnBufferingUpdateListener(listener == null ? null : new OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                listener.onBufferingUpdate(MediaPlayerProxy.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mBackEndMediaPlayer.setOnSeekCompleteListener(listener == null ? null : new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                listener.onSeekComplete(MediaPlayerProxy.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mBackEndMediaPlayer.setOnVideoSizeChangedListener(listener == null ? null : new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                listener.onVideoSizeChanged(MediaPlayerProxy.this, width, height, sarNum, sarDen);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mBackEndMediaPlayer.setOnErrorListener(listener == null ? null : new OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return listener.onError(MediaPlayerProxy.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mBackEndMediaPlayer.setOnInfoListener(listener == null ? null : new OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return listener.onInfo(MediaPlayerProxy.this, what, extra);
            }
        });
    }
}
