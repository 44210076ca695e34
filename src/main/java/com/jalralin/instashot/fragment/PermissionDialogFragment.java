/*
 * Builds a cancelable alert whose title and three-line message come from string resources; each
 * creation logs an event, and the positive button hands off to OpenSettingsClickListener, which
 * opens the app-details settings screen.
 */
package com.jalralin.instashot.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jalralin.instashot.analytics.PermissionEvents;

import videoeditor.videomaker.videostars.starvideos.R;

public class PermissionDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The three instruction strings are joined one per line, e.g. "A", "B", "C" become
        // "A\nB\nC".
        String setting = String.format("%s\n%s\n%s",
                getString(R.string.open_settings_0),
                getString(R.string.tap_permissions),
                getString(R.string.turn_on_storage));
        // Runs on every dialog creation, including recreation after a configuration change, not
        // only on first show.
        PermissionEvents.logAppSettingsShown();

        return new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setTitle(getString(R.string.request_storage_rationale))
                .setPositiveButton(getString(R.string.open_settings_1), new OpenSettingsClickListener(this))
                .setMessage(setting)
                .create();
    }


}
