/*
 * Send handler for the report dialog: it reads the "report" and "subject" values from the holder
 * and passes them, with the fragment's activity, to AppUtils.sendFeedback.
 */
package com.jalralin.instashot.fragment.base;

import android.view.View;

import com.jalralin.utils.AppUtils;

final class ReportClickListener implements View.OnClickListener {
    final ReportDialogListeners holder;

    ReportClickListener(ReportDialogListeners holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment.onSetup();

        String report = holder.getValue("report").toString();
        String subject = holder.getValue("subject").toString();

        // An empty report sends nothing, so the click then has no effect.
        if (report != null && report.length() > 0) {
            AppUtils.sendFeedback(this.holder.fragment.activity, report, subject);
        }
    }
}
