/*
 * Receives the thumbnail load that VideoFilterPresenter.onCreate starts for one clip. Only onNext
 * acts: a valid drawable goes to the view as the filter preview, together with the clip's current
 * filter and the same uri-path key. Errors and completion are only logged.
 */
package com.jalralin.mvp.presenter2;

import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.loader.BitmapLoader;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.MediaClip;

final class VideoFilterThumbnailCallback implements BitmapLoader.BitmapLoadCallback {
    final VideoFilterPresenter presenter;
    final MediaClip clip;

    VideoFilterThumbnailCallback(VideoFilterPresenter presenter, MediaClip clip) {
        this.presenter = presenter;
        this.clip = clip;
    }

    @Override
    public void onStart(Object tag) {

    }

    @Override
    public void onNext(Object tag, BitmapDrawable bitmapDrawable) {
        // A null clip, or a drawable that ImageUtils rejects, is dropped silently and no preview
        // is shown.
        if (clip == null || !ImageUtils.isDrawableValid(bitmapDrawable)) {
            return;
        }
        // The filter is read when the bitmap arrives, not when loading starts, so a filter chosen
        // while loading shows in the preview.
        presenter.view.showFilterPreview(clip.getGpuFilter().getFilterId(), clip.getGpuFilter(), bitmapDrawable.getBitmap(),
                clip.getUri().getEncodedPath() + "_");
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error("VideoFilterPresenter", "extract filter thumbnail failed", throwable);
    }

    @Override
    public void onComplete() {
        Logger.e("VideoFilterPresenter", "extract filter thumbnail finished");
    }
}
