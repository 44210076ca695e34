package com.jalralin.instashot.udpate;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * "Later": starts the "ULC" count that defers the next offer.
 */
final class UpdateLaterListener implements DialogInterface.OnClickListener {
    final SharedPreferences prefs;

    UpdateLaterListener(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        prefs.edit().putInt("ULC", 1).apply();
        dialog.dismiss();
    }
}
