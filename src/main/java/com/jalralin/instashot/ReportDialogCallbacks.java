/*
 * Groups the three listeners that a DialogUtils report dialog asks for (toggle, cancel and send).
 * Each listener is created once here and holds this object, which lets it reach the activity and
 * the dialog extras. Each one checks shouldShowAd first and, when that is true, returns to the
 * main activity instead of taking its own page step.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;
import android.view.View;

import com.jalralin.utils.DialogUtils;

final class ReportDialogCallbacks extends DialogUtils.DialogCallback {
    final View.OnClickListener toggleClickListener;
    final DialogInterface.OnCancelListener cancelListener;
    final View.OnClickListener sendClickListener;
    final BaseActivity activity;

    ReportDialogCallbacks(BaseActivity baseActivity) {
        super();
        toggleClickListener = new ReportDialogToggleClickListener(this);
        cancelListener = new ReportDialogCancelListener(this);
        sendClickListener = new ReportDialogSendClickListener(this);
        // The listeners are built before activity is set, but they read it only when a dialog
        // event fires, and by then the constructor has finished.
        activity = baseActivity;
    }

    @Override
    public final View.OnClickListener getToggleListener() {
        return toggleClickListener;
    }

    @Override
    public final DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    @Override
    public final View.OnClickListener getSendListener() {
        return sendClickListener;
    }
}
