/*
 * On click, builds a message from the localized info_code label, a space and the stored numeric
 * code, then shows it in a message dialog whose callback is tied to this listener.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.view.View;

import videoeditor.videomaker.videostars.starvideos.R;

final class ErrorCodeClickListener implements View.OnClickListener {
  final Activity activity;
  final int code;

  ErrorCodeClickListener(Activity activity, int code) {
    this.activity = activity;
    this.code = code;
  }

  @Override
  public final void onClick(View view) {
    // Example: with code 7, the message is the info_code string followed by " 7".
    StringBuilder message = (new StringBuilder())
        .append(this.activity.getResources().getString(R.string.info_code)).append(" ");
    String codeText = String.valueOf(this.code);
    message.append(codeText);
    DialogUtils.showMessageDialog(this.activity, message.toString(), new ErrorCodeCallback(this));
  }
}
