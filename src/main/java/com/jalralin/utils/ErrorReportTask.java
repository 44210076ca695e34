/*
 * Runnable that shows an error dialog for an activity and records analytics for it. Because
 * isReport is fixed at true, run shows the dialog variant that takes the callback and logs it
 * under "report". It then logs an error event with the text for the error code, the message and
 * the device model.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.os.Build;

final class ErrorReportTask implements Runnable {
  final Activity activity;
  final DialogUtils.DialogCallback callback;
  final int errorCode;
  final String message;
  final boolean isReport = true;

  ErrorReportTask(Activity activity, String message, int errorCode, DialogUtils.DialogCallback callback) {
    this.activity = activity;
    this.message = message;
    this.errorCode = errorCode;
    this.callback = callback;
  }

  @Override
  public final void run() {
    if(this.isReport) {
      DialogUtils.showErrorDialog(this.activity, this.message, this.errorCode, this.callback);
      Analytics.logDialogEvent(this.activity, "ErrorDialog", "report", "");
    } else {
      DialogUtils.showErrorDialog(this.activity, this.message, this.errorCode);
      Analytics.logDialogEvent(this.activity, "ErrorDialog", "general", "");
    }

    String errorMessage = AppUtils.getErrorMessage(this.errorCode);
    Analytics.logErrorEvent(this.activity, errorMessage, this.message, Build.MODEL);
  }
}
