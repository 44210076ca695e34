/*
 * Success handler of the gallery loading chain: it adds the built clip to the clip manager, places
 * it at its picker index in the view, reloads the view and drops the uri's entry from
 * loadingTasks.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;
import android.net.Uri;

import com.jalralin.instashot.common.MediaClip;

final class VideoLoadSuccessConsumer implements Consumer {
    final VideoGalleryPresenter presenter;
    final int index;
    final Uri uri;

    VideoLoadSuccessConsumer(VideoGalleryPresenter presenter, int index, Uri uri) {
        this.presenter = presenter;
        this.index = index;
        this.uri = uri;
    }

    @Override
    public void accept(Object mediaClip) throws Exception {
        MediaClip clip = (MediaClip) mediaClip;
        // VideoFileInfoMapper has already made this clip the manager's current clip before it is
        // added here.
        presenter.clipManager.addClip(clip);
        presenter.view.updateClip(index, clip);
        presenter.view.reload();
        presenter.loadingTasks.remove(uri.toString());
    }
}
