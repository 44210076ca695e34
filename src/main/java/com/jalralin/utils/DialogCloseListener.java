/*
 * Click handler that only dismisses the dialog it was built with; the clicked view is not passed
 * anywhere.
 */
package com.jalralin.utils;

import android.app.Dialog;
import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
  final Dialog dialog;

  DialogCloseListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
  }
}
