/*
 * Shows a feedback dialog with a text box, a not-now button and a submit button that stays
 * disabled while the box is empty. onCreateDialog adjusts the window so the keyboard can appear.
 * onViewCreated styles both buttons, focuses the text box and opens the keyboard. It then attaches
 * a text watcher that toggles submit, plus separate listeners for dismissing and for sending.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public class EditableFeedbackDialogFragment extends BaseDialogFragment {
    /**
     * Listener that dismisses the dialog when a click comes from either the not-now or the submit
     * id.
     */
    private final View.OnClickListener feedbackClickListener = new FeedbackButtonClickListener(this);

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_editable_feedback_layout;
    }

    @Override
    public final String getFragmentTag() {
        return "EditableFeedBackFragment";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Let the dialog take focus and keep the soft keyboard visible
        dialog.getWindow().clearFlags(131080);
        dialog.getWindow().setSoftInputMode(4);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView notNowBtn = (TextView) view.findViewById(R.id.not_now_btn);
        TextView submitBtn = (TextView) view.findViewById(R.id.submit_btn);
        EditText editText = (EditText) view.findViewById(R.id.suggest_feedback_et);
        AppUtils.applyTextStyle(notNowBtn, context);
        AppUtils.applyTextStyle(submitBtn, context);
        // Starting disabled matches the watcher's empty-text state, so submit becomes usable only
        // after the first typed character.
        if (submitBtn != null && editText.getText().length() == 0) {
            submitBtn.setClickable(false);
            submitBtn.setEnabled(false);
            submitBtn.setTextColor(1290741117);
        }

        // The text box gets focus right before the keyboard is toggled, so typing goes straight
        // into it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        editText.requestFocus();
        imm.toggleSoftInput(1, 0);
        // The watcher is attached after the initial disabled state is set, so it changes the
        // button only on later edits.
        editText.addTextChangedListener(new FeedbackTextWatcher(this, submitBtn));
        notNowBtn.setOnClickListener(new FeedbackNotNowClickListener(this));
        submitBtn.setOnClickListener(new FeedbackSubmitClickListener(this, editText));
    }
}
