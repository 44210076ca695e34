/*
 * Sends the feedback text. The dialog is dismissed first, then the typed text goes to
 * AppUtils.sendFeedback with a subject built from the text's length and a string resource.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.EditText;

import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    final EditableFeedbackDialogFragment fragment;
    final EditText editText;

    FeedbackSubmitClickListener(EditableFeedbackDialogFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.dismissSafely();
        String inputString = this.editText.getText().toString();
        if (inputString != null) {
            // The subject puts the character count in parentheses before the resource text: typing
            // "hello" yields "(5)" followed by the feedback_subject string.
            AppUtils.sendFeedback(this.fragment.getActivity(), inputString, "(" + inputString.length() + ")" + this.fragment.context.getResources().getString(R.string.feedback_subject));
        }
    }
}
