/*
 * Click handler whose only effect is dismissing the dialog passed to its constructor; the clicked
 * view is ignored.
 */
package com.jalralin.utils;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
  final Dialog dialog;

  DismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    this.dialog.dismiss();
  }
}
