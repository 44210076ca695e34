/*
 * Handles clicks on the cancel action of a report dialog. It logs the click, records an analytics
 * event and dismisses the dialog, then forwards the click to the wrapped listener when one was
 * given. In both branches the dialog is dismissed before that listener runs.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jalralin.baseutils.util.Logger;

final class ReportCancelListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;
    final View.OnClickListener listener;

    ReportCancelListener(Activity activity, View.OnClickListener listener, Dialog dialog) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        Logger.e("TesterLog-Other", "点击取消发送Report");
        Analytics.trackEvent(activity, "ErrorDialog", "report", "cancel");
        if (listener == null) {
            dialog.dismiss();
        } else {
            dialog.dismiss();
            listener.onClick(paramView);
        }
    }

}
