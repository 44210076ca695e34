/*
 * Wraps a settings activity in a private field that has no accessors.
 */
package com.jalralin.instashot;

final class SettingActivityHolder {

    private final SettingActivity activity;

    SettingActivityHolder(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }
}
