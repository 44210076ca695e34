package com.jalralin.track;

/**
 * Receives a start notice and integer progress updates.
 */
public interface TrackPanelObserver {
    void onStart();

    void onProgress(int progress);
}
