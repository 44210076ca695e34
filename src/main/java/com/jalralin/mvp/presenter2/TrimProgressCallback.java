/*
 * Supplies the player with a playback window built from the presenter's trim state. The start is
 * the clip's timeline offset, shifted in cut mode by currentTime minus storeSplitLeftTime, and the
 * end comes from getTimelinePosition.
 */
package com.jalralin.mvp.presenter2;

final class TrimProgressCallback implements VideoPlayer2.TimeRange {
    final VideoTrimBasePresenter presenter;

    TrimProgressCallback(VideoTrimBasePresenter videoTrimBasePresenter) {
        this.presenter = videoTrimBasePresenter;
    }

    @Override
    public final long getStartUs() {
        if (VideoTrimBasePresenter.currentMode == VideoTrimBasePresenter.MODE_CUT) {
            return (this.presenter.clipStartOffset + VideoTrimBasePresenter.currentTime) - VideoTrimBasePresenter.storeSplitLeftTime;
        }
        return this.presenter.clipStartOffset;
    }

    @Override
    public final long getEndUs() {
        return this.presenter.getTimelinePosition();
    }
}
