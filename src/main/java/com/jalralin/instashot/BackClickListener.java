/*
 * Handles the settings screen's back icon by logging the click and handing off to the activity's
 * return to the main screen.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.baseutils.util.Logger;

final class BackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    BackClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public final void onClick(View v) {
        Logger.e("TesterLog-Setting", "点击Back按钮");
        this.activity.returnToMainActivity();
    }
}
