/*
 * Collects thumbnails for an OverlayImageView as a BitmapLoader delivers them: each loaded bitmap
 * is cropped to a thumbnailSize square and appended to the view's bitmaps list.
 */
package com.jalralin.instashot.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.loader.BitmapLoader;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.instashot.thumbnail.ThumbnailUtils;

final class OverlayImageLoadCallback implements BitmapLoader.BitmapLoadCallback {
    final OverlayImageView imageView;

    OverlayImageLoadCallback(OverlayImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onStart(Object obj) {
    }

    @Override
    public final void onNext(Object obj, BitmapDrawable bitmapDrawable) {
        Bitmap cropToFit = ThumbnailUtils.cropToFit(bitmapDrawable.getBitmap(), this.imageView.thumbnailSize, this.imageView.thumbnailSize);
        // Crops that fail the validity check are dropped silently, and errors and completion are
        // ignored as well, so the list can end up shorter than the number of images loaded.
        if (ImageUtils.isBitmapValid(cropToFit)) {
            this.imageView.bitmaps.add(cropToFit);
        }
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onComplete() {
    }
}
