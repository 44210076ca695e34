/*
 * Shares the stored uri when the dialog's positive button is tapped, passing an empty string if
 * the uri is null.
 */
package com.jalralin.instashot;

import android.view.View;

final class ShareDialogClickListener implements View.OnClickListener {

    final ShareDialogCallback callback;

    ShareDialogClickListener(ShareDialogCallback shareDialogCallback) {
        this.callback = shareDialogCallback;
    }

    public final void onClick(View v) {
        ShareEntryActivity.shareContent(this.callback.activity, this.callback.uri == null ? "" : this.callback.uri.toString(), "", "");
    }
}
