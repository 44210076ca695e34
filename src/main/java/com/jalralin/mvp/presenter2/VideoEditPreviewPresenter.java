/*
 * Presenter for the edit preview screen, built on BaseVideoPresenter2 with a TrackView. onCreate
 * pushes the play icon state, the timeline's total duration and the player position into the view,
 * each divided by 1000, then renders the timeline and returns the watermark result. Later progress
 * callbacks keep the track count in step with playback. The two seek helpers pass the position
 * straight to seekToTimestamp and differ only in the last flag.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.view.TrackView;

public final class VideoEditPreviewPresenter extends BaseVideoPresenter2<TrackView> {

    public VideoEditPreviewPresenter(TrackView view) {
        super(view);
    }

    @Override
    public boolean onCreate(Intent intent, Bundle savedInstanceState, Bundle args) {
        super.onCreate(intent, savedInstanceState, args);
        updatePlayIcon(videoPlayer.getState());
        view.notifyTrackChanged();
        // The timeline total divided by 1000 goes to selectTrack: 12,000,000 becomes 12000.
        view.selectTrack((int) (timelineManager.getTotalDuration() / 1000L));
        view.setTrackCount((int) (videoPlayer.getCurrentPositionUs() / 1000L));
        timelineView.requestRender();
        return processWatermark();
    }

    @Override
    public String getTag() {
        return "VideoEditPreviewPresenter";
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public final void pausePlayback() {
        videoPlayer.pause();
    }

    public final void seekPreviewAndPlay(int position) {
        seekToTimestamp(position, true, true);
    }

    public final void seekPreview(int position) {
        seekToTimestamp(position, true, false);
    }

    @Override
    public void onProgressChanged(MediaClip clip, long currentUs) {
        super.onProgressChanged(clip, currentUs);
        // Same conversion as in onCreate, so the view sees one scale throughout: 3,500,000 becomes
        // 3500.
        view.setTrackCount((int) (currentUs / 1000L));
    }

}
