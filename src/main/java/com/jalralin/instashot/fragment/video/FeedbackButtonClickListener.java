/*
 * Dismisses the feedback dialog for clicks whose view id is the not-now or submit button. Both
 * branches do the same thing, and clicks from other ids are ignored without sending anything.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import videoeditor.videomaker.videostars.starvideos.R;

final class FeedbackButtonClickListener implements View.OnClickListener {
    final EditableFeedbackDialogFragment fragment;

    FeedbackButtonClickListener(EditableFeedbackDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.not_now_btn) {
            this.fragment.dismissSafely();
        } else if (v.getId() == R.id.submit_btn) {
            this.fragment.dismissSafely();
        }
    }
}
