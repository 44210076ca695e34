package com.jalralin.utils;

import android.net.Uri;

import com.jalralin.baseutils.util.FileUriUtils;

/**
 * Path to Uri: a path that already carries a scheme is parsed, a plain path becomes a file Uri.
 */
public final class UriUtils {

    public static Uri pathToUri(String path) {
        return FileUriUtils.toUri(path);
    }
}
