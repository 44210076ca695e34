/*
 * Mask click listener that calls VideoGalleryActivity.hideMask, which hides the mask unless the
 * preview fragment is showing.
 */
package com.jalralin.shotgallery.ui;

import android.view.View;

final class MaskClickListener implements View.OnClickListener {
    private final VideoGalleryActivity activity;

    MaskClickListener(VideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hideMask();
    }
}
