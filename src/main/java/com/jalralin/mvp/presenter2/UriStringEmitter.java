/*
 * Wraps path resolution as an Observable source: each subscription calls the presenter and emits
 * one onNext, on whichever thread the subscription runs.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.net.Uri;

/**
 * Emits the local path that VideoGalleryPresenter.uriToLocalPath resolves for the given uri.
 */
final class UriStringEmitter implements ObservableOnSubscribe<String> {
  final VideoGalleryPresenter presenter;
  final Uri uri;

  UriStringEmitter(VideoGalleryPresenter presenter, Uri uri) {
    this.presenter = presenter;
    this.uri = uri;
  }

  @Override
  public final void subscribe(ObservableEmitter<String> emitter) throws Exception {
    emitter.onNext(presenter.uriToLocalPath(uri));
  }
}
