/*
 * Handles the Not Now button of the error-report dialog. It toggles the soft keyboard and closes
 * the dialog. If the callback supplies a cancel listener, it then reports the dialog to that
 * listener as cancelled.
 */
package com.jalralin.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalralin.baseutils.util.Logger;

final class ReportNotNowListener implements View.OnClickListener {
  final Dialog dialog;
  final DialogUtils.DialogCallback listener;
  final InputMethodManager manager;

  ReportNotNowListener(InputMethodManager manager, Dialog dialog, DialogUtils.DialogCallback listener) {
    this.manager = manager;
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override
  public final void onClick(View view) {
    Logger.debug("TesterLog-Other", "点击Not Now取消发送Report按钮");
    this.manager.toggleSoftInput(0, 2);
    this.dialog.dismiss();
    // A null callback, or one without a cancel listener, makes this click a plain dismiss.
    DialogInterface.OnCancelListener cancelListener = this.listener == null?null:this.listener.getCancelListener();
    if(cancelListener != null) {
      this.dialog.dismiss();
      cancelListener.onCancel(this.dialog);
    }

  }
}
