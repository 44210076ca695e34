package com.jalralin.baseutils.util;

import android.text.TextUtils;

import java.io.File;

/** Path checks. */
public final class PathUtils {

    /** True for a non-empty path, or file:// uri, of an existing file. */
    public static boolean isPathValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String filePath = path.startsWith("file://") ? FileUriUtils.getPath(FileUriUtils.toUri(path)) : path;
        return filePath != null && new File(filePath).isFile();
    }

    public static String getExtension(String path) {
        return FileUtils.getFileExtension(path);
    }
}
