/*
 * Toggle button of the report dialog: it returns to the main activity when shouldShowAd is true
 * and otherwise calls onBackgroundReady; the click does not touch the dialog extras.
 */
package com.jalralin.instashot;

import android.view.View;

final class ReportDialogToggleClickListener implements View.OnClickListener {
    final ReportDialogCallbacks dialogCallbacks;

    ReportDialogToggleClickListener(ReportDialogCallbacks reportDialogCallbacks) {
        dialogCallbacks = reportDialogCallbacks;
    }

    @Override
    public final void onClick(View view) {
        if (dialogCallbacks.activity.shouldShowAd()) {
            dialogCallbacks.activity.returnToMainActivity();
        } else {
            dialogCallbacks.activity.onBackgroundReady();
        }
    }
}
