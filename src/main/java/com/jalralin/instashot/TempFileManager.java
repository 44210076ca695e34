/*
 * Removes old leftovers from several app folders. The public method pairs each folder with a
 * filename filter, and the private helper deletes each matching plain file whose last change is
 * more than a day old. Each folder is listed again for every filter applied to it.
 */
package com.jalralin.instashot;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.AppUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Deletes leftover temp videos, crash dumps, log zips and filter thumbnails that are older than
 * a day from the app's folders.
 */
final class TempFileManager {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long STALE_AGE_MS = 24 * 60 * 60 * 1000L;

    private final Context context;

    TempFileManager(Context context) {
        this.context = context;
    }

    final void deleteStaleFiles() {
        String filesPath = AppUtils.getFilesPath(context);
        deleteStaleFiles(filesPath, new DumpFileFilter(this));
        deleteStaleFiles(filesPath, new ZipFileFilter(this));
        deleteStaleFiles(AppUtils.getLogFolder(context), new DumpFileFilter(this));

        String savePath = AppPreferences.getSavePath(context);
        deleteStaleFiles(savePath, new TempVideoFileFilter(this));
        deleteStaleFiles(savePath, new InstashotTempFileFilter(this));

        String tempFolder = AppUtils.getTempFolder(context);
        deleteStaleFiles(tempFolder, new TempVideoFileFilter(this));
        deleteStaleFiles(tempFolder, new InstashotTempFileFilter(this));

        deleteStaleFiles(AppUtils.getDefaultCacheDir(context), new FilterThumbnailFileFilter(this));
    }

    private void deleteStaleFiles(String folder, FilenameFilter filter) {
        // A null folder path, or a folder that does not exist or cannot be read (listFiles gives
        // null), is skipped.
        File[] files = folder == null ? null : new File(folder).listFiles(filter);
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            // Directories that match a filter are never deleted. The age must exceed the limit, so
            // a file exactly 86,400,000 ms old is kept.
            if (file.isFile() && now - file.lastModified() > STALE_AGE_MS) {
                boolean deleted = file.delete();
                Logger.e("TempFileManager", "delete " + file.getPath() + ", " + deleted);
            }
        }
    }
}
