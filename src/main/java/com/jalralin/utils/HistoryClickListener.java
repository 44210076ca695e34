/*
 * Handles the history button of the share dialog. It closes the dialog, logs the tap, runs an
 * optional follow-up listener and records a share analytics event.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.VideoStarApplication;

final class HistoryClickListener implements View.OnClickListener {
  final Activity activity;
  final Dialog dialog;
  final View.OnClickListener listener;

  HistoryClickListener(Dialog dialog, View.OnClickListener listener, Activity activity) {
    this.dialog = dialog;
    this.listener = listener;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
    Logger.debug("TesterLog-Share", "点击历史记录按钮");
    if(this.listener != null) {
      this.listener.onClick(view);
    }

    // The activity is cast to BaseResultActivity to read the event category, so this listener must
    // be built with such an activity or the click throws ClassCastException.
    Analytics.logShareEvent(VideoStarApplication.getAppContext(), ((BaseResultActivity)this.activity).getEventCategory(),
        "ShareInstagram", "HideTagsDialogByClickHistory");
  }
}
