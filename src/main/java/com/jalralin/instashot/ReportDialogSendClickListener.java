/*
 * Send button of the report dialog. It uses the same shouldShowAd routing as the other report
 * listeners, with onPageExit as the fallback. It then reads the report and subject extras and
 * sends feedback only when the report text is not empty.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.utils.AppUtils;

final class ReportDialogSendClickListener implements View.OnClickListener {
    final ReportDialogCallbacks dialogCallbacks;

    ReportDialogSendClickListener(ReportDialogCallbacks reportDialogCallbacks) {
        dialogCallbacks = reportDialogCallbacks;
    }

    @Override
    public final void onClick(View view) {
        if (dialogCallbacks.activity.shouldShowAd()) {
            dialogCallbacks.activity.returnToMainActivity();
        } else {
            dialogCallbacks.activity.onPageExit();
        }
        // Both extras are turned into strings with toString, so they must be present when the
        // button is pressed.
        String report = dialogCallbacks.getExtra("report").toString();
        String subject = dialogCallbacks.getExtra("subject").toString();
        // An empty report skips sending, but the page routing above has already run.
        if (report != null && report.length() > 0) {
            AppUtils.sendFeedback(dialogCallbacks.activity, report, subject);
        }
    }
}
