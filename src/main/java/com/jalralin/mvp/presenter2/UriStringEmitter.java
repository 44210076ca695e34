package com.jalralin.mvp.presenter2;

import a.b.d_2;
import a.b.e_2;

import android.net.Uri;

/**
 * Emits the string returned by VideoGalleryPresenter.copyToTempFile for the given uri.
 */
final class UriStringEmitter implements e_2<String> {
  final VideoGalleryPresenter presenter;
  final Uri uri;

  UriStringEmitter(VideoGalleryPresenter presenter, Uri uri) {
    this.presenter = presenter;
    this.uri = uri;
  }

  @Override
  public final void a(d_2<String> emitter) throws Exception {
    emitter.a(VideoGalleryPresenter.copyToTempFile(presenter, uri));
  }
}
