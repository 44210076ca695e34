/*
 * Bounds playback from 0 to the clip manager's total duration, read on each call, so timeline
 * edits move the end without registering again.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MediaClipManager;

final class PlaybackTimeProvider implements VideoPlayer2.TimeRange {
    final MediaClipManager clipManager;

    PlaybackTimeProvider(MediaClipManager clipManager) {
        this.clipManager = clipManager;
    }

    @Override
    public final long getStartUs() {
        return 0;
    }

    @Override
    public final long getEndUs() {
        return this.clipManager.getTotalDuration();
    }
}
