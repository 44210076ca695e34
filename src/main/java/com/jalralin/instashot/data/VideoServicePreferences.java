/*
 * Tray preference module named videoservice at version 1, backing the ServiceStatePreferences
 * instance.
 */
package com.jalralin.instashot.data;

import android.content.Context;

import net.grandcentrix.tray.TrayPreferences;

public final class VideoServicePreferences extends TrayPreferences {
    public VideoServicePreferences(Context context) {
        super(context, "videoservice", 1);
    }
}
