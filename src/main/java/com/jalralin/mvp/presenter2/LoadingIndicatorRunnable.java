/*
 * Delayed task BaseVideoPresenter2 posts after a seek: if the player is still seeking when it
 * runs, it re-enables the view that the seek disabled.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.mvp.view.BaseView;

final class LoadingIndicatorRunnable implements Runnable {
    final BaseVideoPresenter2 presenter;

    LoadingIndicatorRunnable(BaseVideoPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (this.presenter.videoPlayer.isSeeking()) {
            ((BaseView) this.presenter.view).setEnabled(true);
        }
    }
}
