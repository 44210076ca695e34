/*
 * Click listener that keeps a reference to its SettingsAdapter; onClick has an empty body, so
 * clicks routed here do nothing.
 */
package com.jalralin.instashot.adapter;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {

    final SettingsAdapter adapter;

    SettingsClickListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
