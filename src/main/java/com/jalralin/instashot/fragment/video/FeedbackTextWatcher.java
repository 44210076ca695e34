/*
 * Keeps the feedback submit button in step with the text box. On each change it enables the button
 * with one text color when the text is non-empty, and disables it with another when the text is
 * empty. The disabled color is the same one onViewCreated applies at start. The before and after
 * callbacks do nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class FeedbackTextWatcher implements TextWatcher {
    final EditableFeedbackDialogFragment fragment;
    final TextView submitButton;

    FeedbackTextWatcher(EditableFeedbackDialogFragment fragment, TextView submitButton) {
        this.fragment = fragment;
        this.submitButton = submitButton;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String s2 = s.toString();
        if (s2 != null) {
            // Deleting the last character drops the length to 0, so control falls through to the
            // disabled branch.
            if (s2.length() > 0) {
                submitButton.setClickable(true);
                submitButton.setEnabled(true);
                submitButton.setTextColor(-1104515);
                return;
            }
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
            submitButton.setTextColor(1290741117);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
