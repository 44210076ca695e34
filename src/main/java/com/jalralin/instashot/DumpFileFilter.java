/*
 * Accepts file names ending in ".dmp"; the directory argument and the stored manager play no part
 * in the decision.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class DumpFileFilter implements FilenameFilter {
    final TempFileManager manager;

    DumpFileFilter(TempFileManager tempFileManager) {
        this.manager = tempFileManager;
    }

    public final boolean accept(File file, String name) {
        return name.endsWith(".dmp");
    }
}
