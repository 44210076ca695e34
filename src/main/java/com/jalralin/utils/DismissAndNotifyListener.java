/*
 * Closes the given dialog on click and then passes the clicked view to an optional listener, which
 * therefore runs with the dialog already dismissed.
 */
package com.jalralin.utils;

import android.app.Dialog;
import android.view.View;

final class DismissAndNotifyListener implements View.OnClickListener {
  final Dialog dialog;
  final View.OnClickListener listener;

  DismissAndNotifyListener(Dialog dialog, View.OnClickListener listener) {
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
    // With a null listener the click only closes the dialog.
    if(this.listener != null) {
      this.listener.onClick(view);
    }

  }
}
