package com.jalralin.mvp.presenter2;

/**
 * Nothing to do on completion. The success and error handlers already remove the tracking entry.
 */
final class VideoLoadCompleteAction implements a.b.d.a_2 {
    final VideoGalleryPresenter presenter;

    VideoLoadCompleteAction(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a() throws Exception {

    }
}
