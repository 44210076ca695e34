/*
 * Supplies the three listeners a DialogUtils report dialog asks for, all tied to one BaseFragment:
 * dismiss clicks run onInitViews, cancel runs onInitData, and send clicks pass on feedback.
 */
package com.jalralin.instashot.fragment.base;

import android.content.DialogInterface;
import android.view.View;

import com.jalralin.utils.DialogUtils;

final class ReportDialogListeners extends DialogUtils.DialogCallback {
    final BaseFragment fragment;
    /**
     * Created once per holder, so each getter returns the same instance on every call.
     */
    final View.OnClickListener reportListener = new ReportDismissClickListener(this);
    final DialogInterface.OnCancelListener cancelListener = new ReportCancelListener(this);
    final View.OnClickListener sendListener = new ReportClickListener(this);

    ReportDialogListeners(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public final View.OnClickListener getReportListener() {
        return reportListener;
    }

    @Override
    public final DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    @Override
    public final View.OnClickListener getSendListener() {
        return sendListener;
    }
}
