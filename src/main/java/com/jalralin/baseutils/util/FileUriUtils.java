package com.jalralin.baseutils.util;

import android.net.Uri;

import java.io.File;

/** Converts between file paths and file:// uris. */
public final class FileUriUtils {

    /** The file path of a file:// (or scheme-less) uri, else the uri text. */
    public static String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        return uri.toString();
    }

    public static String toPath(Uri uri) {
        return getPath(uri);
    }

    /** A path that already carries a scheme is parsed; a plain path becomes a file:// uri. */
    public static Uri toUri(String path) {
        if (path == null) {
            return null;
        }
        if (path.contains("://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }
}
