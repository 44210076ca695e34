/*
 * Completion callback of the gallery loading chain; it does nothing, and the success and error
 * consumers drop the task entry themselves.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Action;

final class VideoLoadCompleteAction implements Action {
    final VideoGalleryPresenter presenter;

    VideoLoadCompleteAction(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() throws Exception {

    }
}
