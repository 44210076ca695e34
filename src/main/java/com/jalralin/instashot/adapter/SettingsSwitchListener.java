/*
 * Reacts to any switch change by asking the owning SettingsAdapter to rebind every row, which
 * rereads the stored codec choice for the switch row.
 */
package com.jalralin.instashot.adapter;

import android.widget.CompoundButton;

final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsAdapter adapter;

    SettingsSwitchListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.adapter.notifyDataSetChanged();
    }
}
