/*
 * Handles the submit button of the error-report dialog. After toggling the soft keyboard and
 * closing the dialog, it takes one of two paths. With a send listener, it stores the typed report
 * and a length-prefixed subject as callback params and calls that listener. Without one, it sends
 * the text through AppUtils.sendFeedback with the same kind of subject.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalralin.baseutils.util.Logger;

final class ReportSubmitListener implements View.OnClickListener {
  final Dialog dialog;
  final EditText editText;
  final DialogUtils.DialogCallback listener;
  final InputMethodManager manager;
  final Activity activity;
  final String suffix;

  ReportSubmitListener(InputMethodManager manager, Dialog dialog, DialogUtils.DialogCallback listener, EditText editText, String str, Activity activity) {
    this.manager = manager;
    this.dialog = dialog;
    this.listener = listener;
    this.editText = editText;
    this.suffix = str;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Logger.debug("TesterLog-Other", "点击提交发送错误Report对话框");
    this.manager.toggleSoftInput(0, 2);
    this.dialog.dismiss();
    // The send listener comes back as Object and is cast to View.OnClickListener below, so any
    // other type stored on the callback throws ClassCastException.
    Object submitListener = this.listener == null?null:this.listener.getSendListener();
    if(submitListener != null) {
      String report = "" + this.editText.getText().toString();
      // Example: the report "app froze" (9 characters) with suffix " Report" gives the subject
      // "(9) Report".
      String subject = "(" + report.length() + ")" + this.suffix;
      // The params are set before the send listener runs, so they are in place when it is called.
      this.listener.putParam("report", report);
      this.listener.putParam("subject", subject);
      ((View.OnClickListener)submitListener).onClick(view);
    } else {
      String text = this.editText.getText().toString();
      if(text != null) {
        StringBuilder subject = (new StringBuilder()).append("(").append(text.length()).append(")").append(this.suffix);
        AppUtils.sendFeedback(this.activity, text, subject.toString());
      }
    }

  }
}
