/*
 * Accepts names ending in ".zip" with a case-sensitive check, so "a.ZIP" is rejected; the
 * directory and manager are not used.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class ZipFileFilter implements FilenameFilter {
    final TempFileManager manager;

    ZipFileFilter(TempFileManager tempFileManager) {
        this.manager = tempFileManager;
    }

    public final boolean accept(File file, String name) {
        return name.endsWith(".zip");
    }
}
