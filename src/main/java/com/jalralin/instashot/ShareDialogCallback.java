/*
 * Supplies the share dialog's listeners: the positive button and cancel both share the stored uri
 * through ShareEntryActivity, and the negative button gets the report listener. Each listener is
 * built once and reads activity and uri from this callback.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.jalralin.utils.DialogUtils;

final class ShareDialogCallback extends DialogUtils.DialogCallback {

    final View.OnClickListener positiveClickListener;
    final DialogInterface.OnCancelListener cancelListener;
    final View.OnClickListener negativeClickListener;
    final Uri uri;
    final ShareEntryActivity activity;

    ShareDialogCallback(ShareEntryActivity shareEntryActivity, Uri uri) {
        // The listeners read activity and uri only when they fire, so assigning uri last is still
        // in time.
        this.activity = shareEntryActivity;
        this.positiveClickListener = new ShareDialogClickListener(this);
        this.cancelListener = new ShareDialogCancelListener(this);
        this.negativeClickListener = new ShareReportClickListener(this);
        this.uri = uri;
    }

    @Override
    public final View.OnClickListener getPositiveClickListener() {
        return this.positiveClickListener;
    }

    @Override
    public final View.OnClickListener getNegativeClickListener() {
        return this.negativeClickListener;
    }

    @Override
    public final DialogInterface.OnCancelListener getCancelListener() {
        return this.cancelListener;
    }
}
