/*
 * Runnable that makes the presenter's view seek to the position fixed at construction. The view is
 * cast to VideoEditView, so the presenter's view must implement it.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.mvp.view.VideoEditView;

final class PlayTimeRunnable implements Runnable {
    final long position;
    final VideoEditPresenter presenter;

    PlayTimeRunnable(VideoEditPresenter videoEditPresenter, long position) {
        this.presenter = videoEditPresenter;
        this.position = position;
    }

    @Override
    public final void run() {
        ((VideoEditView) this.presenter.view).seekTo(this.position);
    }
}
