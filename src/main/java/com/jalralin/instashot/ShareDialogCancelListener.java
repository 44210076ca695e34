/*
 * Cancelling the share dialog still shares, passing the stored uri as a string, or an empty string
 * when the uri is null.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

final class ShareDialogCancelListener implements DialogInterface.OnCancelListener {

    final ShareDialogCallback callback;

    ShareDialogCancelListener(ShareDialogCallback shareDialogCallback) {
        this.callback = shareDialogCallback;
    }

    public final void onCancel(DialogInterface dialog) {
        ShareEntryActivity.shareContent(this.callback.activity, this.callback.uri == null ? "" : this.callback.uri.toString(), "", "");
    }
}
