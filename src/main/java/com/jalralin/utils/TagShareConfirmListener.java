/*
 * Confirm handler for the turn-off-tags dialog. It closes the dialog, saves the turn-on-tags
 * preference as false, then passes the click to the optional listener.
 */
package com.jalralin.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.AppPreferences;

final class TagShareConfirmListener implements View.OnClickListener {
  final Context context;
  final Dialog dialog;
  final View.OnClickListener listener;

  TagShareConfirmListener(Dialog dialog, Context context, View.OnClickListener listener) {
    this.dialog = dialog;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public final void onClick(View view) {
    Logger.debug("TesterLog-Share", "点击确认");
    this.dialog.dismiss();
    // The preference is written before the listener runs, so the listener already sees tags turned
    // off.
    AppPreferences.setTurnOnTags(this.context, false);
    if(this.listener != null) {
      this.listener.onClick(view);
    }

  }
}
