/*
 * Click listener built with a main activity and a dialog; each click only dismisses that dialog
 * and reads nothing from the activity.
 */
package com.jalralin.instashot;

import android.app.Dialog;
import android.view.View;

/**
 * OK on the "video not supported" dialog: closes it.
 */
final class VideoNotSupportedListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    VideoNotSupportedListener(MainActivity mainActivity, Dialog notSupportedDialog) {
        activity = mainActivity;
        dialog = notSupportedDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
