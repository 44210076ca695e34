/*
 * Rx error consumer that casts the value to Throwable and passes it, together with the presenter,
 * to VideoEditPresenter.onLoadError.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {

    final VideoEditPresenter presenter;

    ErrorConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value) throws Exception {
        Throwable throwable = (Throwable) value;
        VideoEditPresenter.onLoadError(presenter, throwable);
    }
}
