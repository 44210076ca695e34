/*
 * Track contract for VideoEditPreviewPresenter that selects a track by clip index, sets the count
 * and signals changes.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoEditPreviewPresenter;

public interface TrackView extends BaseMvpView<VideoEditPreviewPresenter> {
    void selectTrack(int clipIndex);

    void setTrackCount(int count);

    void notifyTrackChanged();
}
