/*
 * Bitmap loader callback bound to one ImageView. A loaded drawable is shown only if the view's
 * image_worker_task tag is still the same source object the result is for. Start, error and
 * completion are ignored.
 */
package com.jalralin.instashot.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalralin.baseutils.loader.BitmapLoader;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Shows a loaded thumbnail in its view, unless the view has asked for another source since.
 */
final class ThumbnailViewCallback implements BitmapLoader.BitmapLoadCallback {
    private final ImageView view;

    ThumbnailViewCallback(ImageView view) {
        this.view = view;
    }

    @Override
    public void onStart(Object source) {
    }

    @Override
    public void onNext(Object source, BitmapDrawable drawable) {
        // Reference equality, so a newer request with an equal but distinct source object also
        // discards this result.
        if (view.getTag(R.id.image_worker_task) == source) {
            view.setImageDrawable(drawable);
        }
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
