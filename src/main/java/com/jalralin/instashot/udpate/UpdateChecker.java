package com.jalralin.instashot.udpate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.CloudConfig;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Offers an update when the cloud config names a newer version code ("latestVersionCode").
 * "Later" stores 1 in the "ULC" count, which the main screen raises on each launch; the offer
 * comes back once the count reaches 6.
 */
public final class UpdateChecker {

    public final void check(Activity activity) {
        int latestVersion = parseVersion(CloudConfig.getConfigValue(activity, "latestVersionCode", null));
        final int currentVersion = AppUtils.getVersionCode(activity);
        if (latestVersion <= currentVersion) {
            return;
        }
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        int laterCount = sp.getInt("ULC", 0);
        if (laterCount > 0 && laterCount < 6) {
            return;
        }
        Logger.e("UpdateChecker", "offer update " + currentVersion + " -> " + latestVersion);
        new AlertDialog.Builder(activity).setMessage(R.string.update_available)
                .setPositiveButton(R.string.update_now, new UpdateNowListener(activity, sp, currentVersion))
                .setNegativeButton(R.string.update_later, new UpdateLaterListener(sp))
                .show();
    }

    private static int parseVersion(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
