package com.jalralin.mvp.presenter2;

/**
 * The playable range is always 0 to the timeline's total duration, read on each call.
 */
final class PlaybackTimeProvider implements VideoPlayer2.TimeRange {
    final BaseVideoPresenter2 presenter;

    PlaybackTimeProvider(BaseVideoPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final long getStartUs() {
        return 0;
    }

    @Override
    public final long getEndUs() {
        return this.presenter.timelineManager.getTotalDuration();
    }
}
