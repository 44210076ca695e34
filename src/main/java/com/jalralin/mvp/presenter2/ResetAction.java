/*
 * Rx Action that puts the editor back in its idle state when a stream completes. It hides the
 * progress display, has the presenter select a clip, and then seeks the player back to frame 0.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Action;
import com.jalralin.mvp.view.VideoEditView;

final class ResetAction implements Action {
    final VideoEditPresenter presenter;

    ResetAction(VideoEditPresenter videoEditPresenter) {
        this.presenter = videoEditPresenter;
    }

    @Override
    public final void run() throws Exception {
        ((VideoEditView) this.presenter.view).hideProgress();
        this.presenter.selectClip();
        this.presenter.videoPlayer.seekToFrame(0);
    }
}
