package com.jalralin.mvp.presenter2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.net.Uri;

final class UriLoader implements ObservableOnSubscribe<String> {

    final VideoEditPresenter presenter;
    final Uri uri;

    UriLoader(VideoEditPresenter presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // Resolves the uri on each call and passes the path to emitter.onNext.
        emitter.onNext(VideoEditPresenter.resolveVideoPath(presenter, uri));
    }
}
