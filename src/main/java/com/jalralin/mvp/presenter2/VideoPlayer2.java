/*
 * Contract for the preview player the presenters drive: editing the clip list and audio clips,
 * seeking by frame or by time, playback control, three listener types and a TimeRange that bounds
 * playback. BaseVideoPresenter2 registers itself for every listener in attachView and supplies a
 * PlaybackTimeProvider as the time range. Its seeks follow a seekToTime with exact false by a
 * repeat with exact true 500 ms later, and it reads isSeeking to decide when the view may be
 * enabled again.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.AudioClipInfo;

import java.util.List;

public interface VideoPlayer2 extends MediaClip.FrameListener {

    /**
     * Receives the clip being played and the timeline position in microseconds;
     * BaseVideoPresenter2 subtracts the clip's timeline offset for the track time.
     */
    interface ClipProgressListener {
        void onProgressChanged(MediaClip mediaClip, long positionUs);
    }

    interface PlaybackEventListener {
        void onPlaybackEvent(int state, int arg1, int arg2, int arg3);
    }

    interface PlaybackStateListener {
        void onLoadingStateChanged(int state, int result);
    }

    /**
     * Queried for the playable window; PlaybackTimeProvider returns 0 and the timeline's total
     * duration.
     */
    interface TimeRange {
        long getEndUs();

        long getStartUs();
    }

    void addAudioClip(AudioClipInfo audioClipInfo);

    boolean setClips(List<MediaClip> list, int i);

    void removeClipAt(int i);

    void moveClip(int i, int i2);

    void insertClip(MediaClip mediaClip, int i);

    void removeAudioClip(AudioClipInfo audioClipInfo);

    void setCurrentIndex(int i);

    void updateAudioClip(AudioClipInfo audioClipInfo, int offset, int time);

    void refreshAudioClip(AudioClipInfo audioClipInfo);

    boolean isSeekable();

    void stop();

    boolean isLooping();

    long getCurrentPositionUs();

    int getState();

    void release();

    void pause();

    void restart();

    void seekToFrame(int i);

    /**
     * exact and finalSeek are passed as given; the presenters pass both as true for exact seeks
     * and both as false while a handle is being dragged.
     */
    void seekToTime(long positionUs, boolean exact, boolean finalSeek);

    void setAudioVolume(int i, float f);

    void setClipProgressListener(ClipProgressListener clipProgressListener);

    /**
     * VideoTrimPresenter2 passes the clip index and the clip's stored start and end when trim mode
     * starts.
     */
    void setCutRange(int i, long startUs, long endUs);

    void setPlaybackEventListener(PlaybackEventListener playbackEventListener);

    void setPlaybackStateListener(PlaybackStateListener playbackStateListener);

    void setTimeRange(TimeRange timeRange);

    void start();

    MediaClip getCurrentClip();

    boolean isPlaying();

    boolean isSeeking();

    void setCurrentClip(MediaClip mediaClip);

    void copyClip(MediaClip mediaClip, int i);

    void updateVolume(AudioClipInfo audioClipInfo);

    void updateEffect(AudioClipInfo audioClipInfo);

    void drawFrame(int width, int height);

    void cancelSeek();

    void enableFullDuration();

    void setVolume(float volume);

    void holdPlaybackForSeek();

    void releaseHold();

    void clearReplayRequest();
}
