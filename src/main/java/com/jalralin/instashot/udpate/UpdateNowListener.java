package com.jalralin.instashot.udpate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.AppUtils;

/**
 * "Update": opens the store page and records the version the update started from, which the
 * next launch compares to report the upgrade.
 */
final class UpdateNowListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final SharedPreferences prefs;
    final int currentVersion;

    UpdateNowListener(Activity activity, SharedPreferences prefs, int currentVersion) {
        this.activity = activity;
        this.prefs = prefs;
        this.currentVersion = currentVersion;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        prefs.edit().putInt("ULC", 0).apply();
        AppPreferences.setShowUpdateDlgVersion(activity, currentVersion);
        AppUtils.openAppStore(activity, activity.getPackageName());
        dialog.dismiss();
    }
}
