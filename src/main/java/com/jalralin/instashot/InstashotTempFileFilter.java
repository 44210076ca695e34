/*
 * Accepts any file name that begins with ".instashot_tmp_", whatever its extension; the directory
 * and the manager are ignored.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class InstashotTempFileFilter implements FilenameFilter {
    final TempFileManager manager;

    InstashotTempFileFilter(TempFileManager tempFileManager) {
        this.manager = tempFileManager;
    }

    public final boolean accept(File file, String name) {
        return name.startsWith(".instashot_tmp_");
    }
}
