package com.jalralin.mvp.presenter2;

import com.jalralin.mvp.view.VideoEditView;

/**
 * Runs the same cleanup as the tail of the error handler: hides progress, reselects the clip and
 * rewinds to frame 0.
 */
final class ResetAction implements a.b.d.a_2 {
    final VideoEditPresenter presenter;

    ResetAction(VideoEditPresenter videoEditPresenter) {
        this.presenter = videoEditPresenter;
    }

    @Override
    public final void a() throws Exception {
        ((VideoEditView) this.presenter.view).showProgress(false);
        this.presenter.selectClip();
        this.presenter.videoPlayer.seekToFrame(0);
    }
}
