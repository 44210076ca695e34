/*
 * Accepts names that start with ".Temp" and end in ".mp4"; the check is case-sensitive, so
 * ".temp1.mp4" is rejected.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class TempVideoFileFilter implements FilenameFilter {
    final TempFileManager manager;

    TempVideoFileFilter(TempFileManager tempFileManager) {
        this.manager = tempFileManager;
    }

    public final boolean accept(File file, String name) {
        return name.startsWith(".Temp") && name.endsWith(".mp4");
    }
}
