/*
 * Key listener for a share dialog that treats the back key as closing it. It dismisses the dialog,
 * calls the optional listener with the stored view (not a clicked one) and logs a share event.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.VideoStarApplication;

final class KeyBackDismissListener implements DialogInterface.OnKeyListener {
  final Activity activity;
  final Dialog dialog;
  final View.OnClickListener listener;
  final View view;

  KeyBackDismissListener(Dialog dialog, View.OnClickListener listener, View view, Activity activity) {
    this.dialog = dialog;
    this.listener = listener;
    this.view = view;
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    boolean handled = false;
    // Returning true for the back key stops the dialog's own back handling; any other key returns
    // false and keeps its default behavior.
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      this.dialog.dismiss();
      if(this.listener != null) {
        this.listener.onClick(this.view);
      }

      // The cast requires the stored activity to be a BaseResultActivity.
      Analytics.logShareEvent(VideoStarApplication.getAppContext(), ((BaseResultActivity)this.activity).getEventCategory(),
          "ShareInstagram", "copytagsWithReturned");
      handled = true;
    }

    return handled;
  }
}
