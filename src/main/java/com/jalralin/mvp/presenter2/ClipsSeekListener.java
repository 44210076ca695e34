/*
 * Forwards the clips seek bar's callbacks to VideoEditPresenter: seek start and stop, touch start,
 * clip selection and interactivity. Selecting a clip pauses playback, refreshes the track panels
 * and requests a render. It seeks only when the selected clip differs from the current one, and
 * calls openSwapClip in every case.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.mvp.view.VideoEditView;
import com.jalralin.track.helper.TrackClipsHelper;

final class ClipsSeekListener implements HorizontalClipsSeekBar.SeekListener {

    final VideoEditPresenter presenter;

    ClipsSeekListener(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onStartSeek(int index, long position) {
        presenter.onSeekBegin(index, position);
    }

    @Override
    public final void onTouchStart() {
        presenter.pausePlayerIfNeeded();
    }

    @Override
    public final void onStopSeek(int index, long position) {
        presenter.onSeekEnd(index, position);
    }

    @Override
    public final void onClipSelected(int index) {
        if (presenter.videoPlayer != null) {
            presenter.videoPlayer.pause();
            TrackClipsHelper.getInstance().refreshPanels(true);
            ((VideoEditView) presenter.view).requestRender(1);
            // The seek happens only on a change of clip.
            if (presenter.getCurrentClipIndex() != index) {
                presenter.seekTo(index);
            }
        }

        // Runs even when no player is set.
        presenter.openSwapClip(index);
    }

    @Override
    public final void onInteractiveChanged(boolean enabled) {
        ((VideoEditView) presenter.view).setInteractive(enabled);
    }
}
