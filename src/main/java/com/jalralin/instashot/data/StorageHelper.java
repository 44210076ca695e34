package com.jalralin.instashot.data;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.utils.AppUtils;

import java.io.File;

/**
 * Makes sure the temp folder that imported media is copied into exists.
 */
public final class StorageHelper {
    public static void prepare(Context context) {
        File tempFolder = new File(AppUtils.getTempFolder(context));
        if (!tempFolder.isDirectory() && !tempFolder.mkdirs()) {
            Logger.e("StorageHelper", "create temp folder failed: " + tempFolder);
        }
    }
}
