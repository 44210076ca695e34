package com.jalralin.mvp.presenter2;

import a.b.d_2;
import a.b.e_2;

import android.net.Uri;

final class UriLoader implements e_2<String> {

    final VideoEditPresenter presenter;
    final Uri uri;

    UriLoader(VideoEditPresenter presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public final void a(d_2<String> emitter) throws Exception {
        // Resolves the uri on each call and passes the path to emitter.a.
        emitter.a(presenter.resolvePath(uri));
    }
}
