/*
 * Runs when the report dialog is cancelled, for example by a back press. It returns to the main
 * activity if the activity says an ad should show; otherwise it calls onPageEntered.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

final class ReportDialogCancelListener implements DialogInterface.OnCancelListener {
    final ReportDialogCallbacks dialogCallbacks;

    ReportDialogCancelListener(ReportDialogCallbacks reportDialogCallbacks) {
        dialogCallbacks = reportDialogCallbacks;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (dialogCallbacks.activity.shouldShowAd()) {
            dialogCallbacks.activity.returnToMainActivity();
        } else {
            dialogCallbacks.activity.onPageEntered();
        }
    }
}
