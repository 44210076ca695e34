/*
 * Dialog button handler that closes the dialog and then finishes the dummy activity, so the button
 * leaves the screen.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

final class DummyDialogDismissListener implements DialogInterface.OnClickListener {
    final DummyActivity activity;

    DummyDialogDismissListener(DummyActivity dummyActivity) {
        activity = dummyActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the activity finishes, so its window is not left attached
        // to a finishing activity.
        dialogInterface.dismiss();
        activity.finish();
    }
}
