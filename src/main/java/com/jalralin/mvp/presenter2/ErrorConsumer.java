package com.jalralin.mvp.presenter2;

final class ErrorConsumer implements a.b.d.d {

    final VideoEditPresenter presenter;

    ErrorConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(Object value) throws Exception {
        Throwable throwable = (Throwable) value;
        presenter.handleError(throwable);
    }
}
