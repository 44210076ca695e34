package com.jalralin.utils;

import android.net.Uri;

import java.io.File;

/**
 * Path to Uri: a path that already carries a scheme is parsed, a plain path becomes a file Uri.
 */
public final class UriUtils {

    public static Uri pathToUri(String path) {
        if (path == null) {
            return null;
        }
        if (path.contains("://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }
}
