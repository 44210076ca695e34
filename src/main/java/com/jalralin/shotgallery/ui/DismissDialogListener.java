/*
 * Button listener that only dismisses its dialog; VideoGalleryActivity attaches it to the OK
 * button of the unsupported-video alert.
 */
package com.jalralin.shotgallery.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final VideoGalleryActivity activity;

    DismissDialogListener(VideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
