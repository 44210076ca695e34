/*
 * Handles the feedback button. It closes the rate dialog, tags the root view with 0, records the
 * app as rated, then shows an EditableFeedbackDialogFragment on the activity's support fragment
 * manager.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalralin.instashot.data.AppPreferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class RateUsFeedbackClickListener implements View.OnClickListener {
    final RateUsFragment rateUsFragment;

    RateUsFeedbackClickListener(RateUsFragment rateUsFragment) {
        this.rateUsFragment = rateUsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.rateUsFragment.dismissSafely();
        // Tag 0 sends onDismiss into its counter branch, the same branch a plain close takes.
        this.rateUsFragment.rootView.setTag(0);
        AppPreferences.setRated(this.rateUsFragment.context);
        AppCompatActivity activity = this.rateUsFragment.activity;
        DialogFragment dialog = new EditableFeedbackDialogFragment();
        // Showing the dialog can throw, for example after the activity has saved its state. The
        // exception is only printed, so the click does not crash.
        try {
            dialog.show(activity.getSupportFragmentManager(), EditableFeedbackDialogFragment.class.getName());
        }
        catch(Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
