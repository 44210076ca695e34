package com.jalralin.instashot.data;

import android.content.Context;

import net.grandcentrix.tray.a;

/**
 * Every ServiceStatePreferences call shares one instance built with the name "videoservice".
 */
public final class VideoServicePreferences extends a {
    public VideoServicePreferences(Context context) {
        super(context, "videoservice");
    }
}
