/*
 * Dialog button handler that logs an analytics event and then opens the system app-details
 * settings screen for this app's own package, where the user can change its permissions.
 */
package com.jalralin.instashot.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.jalralin.instashot.analytics.PermissionEvents;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final PermissionDialogFragment fragment;

    OpenSettingsClickListener(PermissionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PermissionEvents.logClickOpenSettings();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme picks which app's details page opens; getContext() is null once the
        // fragment is detached, so this needs an attached fragment.
        intent.setData(Uri.fromParts("package", fragment.getContext().getPackageName(), null));
        fragment.startActivity(intent);
    }
}
