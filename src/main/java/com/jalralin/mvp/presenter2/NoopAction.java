/*
 * Empty implementation of a() for a.b.d.a_2; the presenter field is never read.
 */
package com.jalralin.mvp.presenter2;

final class NoopAction implements a.b.d.a_2 {

    final VideoEditPresenter presenter;

    NoopAction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a() throws Exception {
    }
}
