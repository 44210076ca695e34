/*
 * Report listener of ReportDialogListeners; each click runs the fragment's onInitViews hook, which
 * is empty in BaseFragment.
 */
package com.jalralin.instashot.fragment.base;

import android.view.View;

final class ReportDismissClickListener implements View.OnClickListener {
    final ReportDialogListeners holder;

    ReportDismissClickListener(ReportDialogListeners holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment fragment = holder.fragment;
        fragment.onInitViews();
    }
}
