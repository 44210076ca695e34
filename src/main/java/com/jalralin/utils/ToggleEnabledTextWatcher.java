/*
 * Keeps a TextView's enabled state, clickable state and text colour in step with whether the
 * watched text is empty. Only onTextChanged acts. Non-empty text enables the view and applies the
 * enabled colour resource, while empty text disables it and applies the other colour. The colour
 * resources are looked up through the second view's context on every change.
 */
package com.jalralin.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

final class ToggleEnabledTextWatcher implements TextWatcher {
    final TextView textView;
    final View view; // 用于获取Context

    ToggleEnabledTextWatcher(TextView textView, View view) {
        this.textView = textView;
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        String str = paramCharSequence.toString();
        if (str != null) {
            // One character, even a space, counts as non-empty and enables the view.
            if (str.length() > 0) {
                textView.setClickable(true);
                textView.setEnabled(true);
                textView.setTextColor(view.getContext().getResources().getColor(videoeditor.videomaker.videostars.starvideos.R.color.submit_btn_enabled_text_color));
            } else {
                textView.setClickable(false);
                textView.setEnabled(false);
                textView.setTextColor(view.getContext().getResources()
                        .getColor(videoeditor.videomaker.videostars.starvideos.R.color.fb_submit_btn_text_color));
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {

    }

}
