/*
 * Applies the language picked in the single-choice dialog, then restarts the settings screen by
 * finishing it and launching a fresh instance of the same class.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.DeviceBlacklist;

final class LanguageChoiceListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    LanguageChoiceListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Clamping the index keeps the log lookup in bounds, but changeLanguage still receives the
        // unclamped index.
        Logger.e("TesterLog-Setting", "选中的语言：" + DeviceBlacklist.LANGUAGE_NAMES[Math.min(which, DeviceBlacklist.LANGUAGE_NAMES.length - 1)]);
        this.activity.changeLanguage(this.activity, which);
        Intent intent = new Intent(this.activity, this.activity.getClass());
        this.activity.finish();
        this.activity.startActivity(intent);
    }
}
