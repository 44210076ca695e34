/*
 * Deferred check on a BaseVideoPresenter: if the player is still seeking when run executes, the
 * view, cast to EditorView, is switched to its loading state.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.mvp.view.EditorView;

final class DelayedViewUpdateRunnable implements Runnable {
    final BaseVideoPresenter presenter;

    DelayedViewUpdateRunnable(BaseVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.player.isSeeking()) {
            ((EditorView) presenter.view).setLoading(true);
        }
    }
}
