/*
 * Close handler for a share dialog; a click dismisses the dialog given at construction and does
 * nothing else.
 */
package com.jalralin.utils;

import android.app.Dialog;
import android.view.View;

final class ShareCloseListener implements View.OnClickListener {
  final Dialog dialog;

  ShareCloseListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
  }
}
