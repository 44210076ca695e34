/*
 * When the report dialog is cancelled, runs the owning fragment's onInitData through the shared
 * holder; BaseFragment's own onInitData is empty.
 */
package com.jalralin.instashot.fragment.base;

import android.content.DialogInterface;

final class ReportCancelListener implements DialogInterface.OnCancelListener {
    final ReportDialogListeners holder;

    ReportCancelListener(ReportDialogListeners holder) {
        this.holder = holder;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        BaseFragment fragment = holder.fragment;
        fragment.onInitData();
    }
}
