/*
 * Reports whether external storage is mounted, measures free bytes on the volume holding a path,
 * and copies an asset into a file; failures are logged through Logger and turned into 0 or false.
 */
package com.jalralin.baseutils.util;

import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** External storage state, free space and asset copies. */
public final class StorageUtils {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageMounted() {
        return isSdCardMounted();
    }

    /** Free bytes on the volume holding path, or 0 when it cannot be read. */
    public static long getAvailableSpace(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // A path not yet created is measured on its nearest existing ancestor, e.g. a new
        // "/sdcard/a/b.mp4" is measured at "/sdcard/a" or "/sdcard".
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            // Free bytes are available blocks times block size, both as long.
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            Logger.e("StorageUtils", "getAvailableSpace failed: " + e.getMessage());
            return 0;
        }
    }

    public static boolean copyAssetToFile(AssetManager assets, File target, String assetName) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result is ignored; a folder that still does not exist makes the
                // FileOutputStream below throw, and the copy returns false.
                parent.mkdirs();
            }
            in = assets.open(assetName);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Logger.e("StorageUtils", "copyAssetToFile failed: " + assetName + ", " + e.getMessage());
            // Deletes the partly written target before reporting failure.
            target.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Logger.e("StorageUtils", "close failed: " + e.getMessage());
            }
        }
    }
}
