/*
 * A dialog button listener that only dismisses its dialog; the stored settings activity is not
 * used on click.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    DismissDialogListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
