/*
 * Handles the No button of the result screen's cancel-saving dialog. It writes a tester log line,
 * a report log entry and an analytics click event, then dismisses the activity's mCancelDialog and
 * changes nothing else.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.ReportLogger;

final class CancelSavingNoClickListener implements View.OnClickListener {
    final VideoResultActivity activity;

    CancelSavingNoClickListener(VideoResultActivity videoResultActivity) {
        activity = videoResultActivity;
    }

    @Override
    public final void onClick(View view) {
        Logger.error("TesterLog-Result Page", "点击NO");
        ReportLogger.appendLog("VideoResultActivity:CancelSavingDlg_NO");
        Analytics.logClickEvent(activity, "VideoResultActivity", "CancelSavingDlg", "BtnNo");
        activity.mCancelDialog.dismiss();
    }
}
