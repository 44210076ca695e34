/*
 * Send button handler for a feedback dialog. It closes the dialog and passes the typed text to
 * AppUtils.sendFeedback with a subject made of the text length in brackets followed by the
 * localized feedback_subject string.
 */
package com.jalralin.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.jalralin.instashot.BaseActivity;

import videoeditor.videomaker.videostars.starvideos.R;

final class FeedbackSendListener implements View.OnClickListener {
  final Dialog dialog;
  final EditText editText;
  final BaseActivity activity;

  FeedbackSendListener(Dialog dialog, EditText editText, BaseActivity activity) {
    this.dialog = dialog;
    this.editText = editText;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
    String text = this.editText.getText().toString();
    if(text != null) {
      // Example: typing "hello" gives a subject of "(5)" followed by the feedback subject text.
      StringBuilder subject = (new StringBuilder()).append("(").append(text.length()).append(")");
      subject.append(this.activity.getResources().getString(R.string.feedback_subject));
      AppUtils.sendFeedback(activity, text, subject.toString());
    }

  }
}
