/*
 * Logs which activity failed to build its layout, then shows an alert whose OK button and cancel
 * path both finish that activity. The notifier itself serves as both dialog listeners.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalralin.baseutils.util.Logger;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Tells the user a screen could not be built (its layout failed to inflate); closing the notice
 * closes that screen.
 */
public final class FallbackNotifier implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activity;

    public FallbackNotifier(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        Logger.e("FallbackNotifier", "layout failed in " + activity.getClass().getSimpleName());
        // A finishing activity gets no dialog, though the failure is still logged.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.screen_open_failed_hint)
                .setPositiveButton(R.string.ok, this)
                .setOnCancelListener(this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example with the back key, also finishes the activity, so the
        // screen is never left open without its layout.
        activity.finish();
    }
}
