/*
 * Click handler for a cancel button: it logs the tap, closes its dialog, then forwards the same
 * clicked view to an optional follow-up listener.
 */
package com.jalralin.utils;

import android.app.Dialog;
import android.view.View;

import com.jalralin.baseutils.util.Logger;

final class CancelClickListener implements View.OnClickListener {
  final Dialog dialog;
  final View.OnClickListener listener;

  CancelClickListener(Dialog dialog, View.OnClickListener listener) {
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override
  public final void onClick(View view) {
    Logger.debug("TesterLog-Share", "点击取消");
    this.dialog.dismiss();
    // A null listener is allowed; the click then only closes the dialog.
    if(this.listener != null) {
      this.listener.onClick(view);
    }

  }
}
