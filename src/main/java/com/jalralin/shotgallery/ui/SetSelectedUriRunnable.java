/*
 * Carries a picked Uri and path to galleryView.addCapturedVideo;
 * VideoGalleryActivity.onMediaPicked runs it through runOnUiThread so the view is changed on the
 * UI thread.
 */
package com.jalralin.shotgallery.ui;

import android.net.Uri;

final class SetSelectedUriRunnable implements Runnable {
    final VideoGalleryActivity activity;
    final Uri uri;
    final String path;

    SetSelectedUriRunnable(VideoGalleryActivity activity, Uri uri, String path) {
        this.activity = activity;
        this.uri = uri;
        this.path = path;
    }

    @Override
    public final void run() {
        this.activity.galleryView.addCapturedVideo(this.uri, this.path);
    }
}
