/*
 * Text watcher that keeps a submit button in step with an input field. Non-empty text makes the
 * button clickable, enabled and drawn in the enabled color; empty text reverses all three. Only
 * onTextChanged acts; the other two callbacks are empty.
 */
package com.jalralin.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

final class SubmitButtonTextWatcher implements TextWatcher {
  final TextView textView;
  final View view;

  SubmitButtonTextWatcher(TextView textView, View view) {
    this.textView = textView;
    this.view = view;
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    String text = sequence.toString();
    if(text != null) {
      // Example: deleting the last character gives length 0 and disables the button; typing one
      // character enables it again.
      if(text.length() > 0) {
        this.textView.setClickable(true);
        this.textView.setEnabled(true);
        // Colors are looked up through the second view's context, not through the button's own.
        this.textView.setTextColor(this.view.getContext().getResources().getColor(videoeditor.videomaker.videostars.starvideos.R.color.submit_btn_enabled_text_color));
      } else {
        this.textView.setClickable(false);
        this.textView.setEnabled(false);
        this.textView.setTextColor(this.view.getContext().getResources()
            .getColor(videoeditor.videomaker.videostars.starvideos.R.color.fb_submit_btn_text_color));
      }
    }

  }
}
