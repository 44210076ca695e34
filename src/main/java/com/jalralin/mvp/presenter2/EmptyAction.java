/*
 * Rx Action whose run does nothing; it keeps a presenter reference but never reads it.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Action;

final class EmptyAction implements Action {

    final VideoEditPresenter presenter;

    EmptyAction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() throws Exception {
    }
}
