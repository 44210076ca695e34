package com.jalralin.baseutils.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Makes a saved file known to the media store. */
public final class MediaScanUtils {

    public static void scanFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
