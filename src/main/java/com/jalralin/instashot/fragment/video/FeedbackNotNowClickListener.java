/*
 * Closes the feedback dialog when not-now is pressed, discarding any typed text without sending
 * it.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class FeedbackNotNowClickListener implements View.OnClickListener {
    final EditableFeedbackDialogFragment fragment;

    FeedbackNotNowClickListener(EditableFeedbackDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismissSafely();
    }
}
