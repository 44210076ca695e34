/*
 * Accepts names that both start with ".filter.filter" and end with ".jpg", so
 * ".filter.filter1.jpg" passes while ".filter.filter1.png" does not.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class FilterThumbnailFileFilter implements FilenameFilter {
    final TempFileManager manager;

    FilterThumbnailFileFilter(TempFileManager tempFileManager) {
        this.manager = tempFileManager;
    }

    public final boolean accept(File file, String name) {
        return name.startsWith(".filter.filter") && name.endsWith(".jpg");
    }
}
