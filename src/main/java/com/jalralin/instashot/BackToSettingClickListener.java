/*
 * Leaves the web page screen for settings: FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked
 * above an existing settings instance before it is shown, and then this page finishes.
 */
package com.jalralin.instashot;

import android.content.Intent;
import android.view.View;

final class BackToSettingClickListener implements View.OnClickListener {

    final SettingWebViewActivity activity;

    BackToSettingClickListener(SettingWebViewActivity settingWebViewActivity) {
        this.activity = settingWebViewActivity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this.activity, SettingActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
