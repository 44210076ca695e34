/*
 * Relays range seek bar events to the music presenter: touch start and stop map to startDragging
 * and stopDragging, and each range change passes its type and both progress values to setCutRange.
 */
package com.jalralin.instashot.fragment.video;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.widget.RangeSeekBar;
import com.jalralin.mvp.presenter2.EditMusicPresenter;

/**
 * 监听Seek事件
 */
final class VideoEditMusicSeekListener implements RangeSeekBar.OnRangeSeekBarChangeListener {
    final VideoEditMusicFragment fragment;

    VideoEditMusicSeekListener(VideoEditMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRangeSeekBarStartTouch() {
        Logger.e("TesterLog-Music", "onRangeSeekBarStartTouch");
        ((EditMusicPresenter) fragment.presenter).startDragging();
    }

    @Override
    public final void onRangeSeekBarStopTouch() {
        Logger.e("TesterLog-Music", "onRangeSeekBarStopTouch");
        ((EditMusicPresenter) fragment.presenter).stopDragging();
    }

    /**
     * Called for changes of either thumb; type and the left and right progress values reach the
     * presenter unchanged.
     */
    @Override
    public final void onRangeSeekBarChanged(int type, long leftProgress, long rightProgress) {
        ((EditMusicPresenter) fragment.presenter).setCutRange(type, leftProgress, rightProgress);
    }
}
