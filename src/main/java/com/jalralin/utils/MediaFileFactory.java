package com.jalralin.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.jalralin.baseutils.util.FileUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Media file helpers: new capture files in the save folder, existence and size checks, deletion,
 * media duration and folder display names.
 */
public final class MediaFileFactory {

    private static final String TAG = "MediaFileFactory";

    /**
     * Creates an empty file "StarVideo _yyyyMMdd_HHmmss<ext>" in the save folder for a camera
     * capture to write into.
     */
    public static File createMediaFile(Activity activity, String ext) throws IOException {
        AppUtils.ensureSavePath(activity);
        String name = "StarVideo _" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File file = new File(AppPreferences.getSavePath(activity), name + ext);
        for (int i = 1; file.exists(); i++) {
            file = new File(AppPreferences.getSavePath(activity), name + "_" + i + ext);
        }
        if (!file.createNewFile()) {
            throw new IOException("can not create " + file.getAbsolutePath());
        }
        Logger.e(TAG, "createMediaFile: " + file.getAbsolutePath());
        return file;
    }

    public static boolean isFileExists(String path) {
        return FileUtils.exists(path);
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    public static boolean isValidPath(String path) {
        return isFileExists(path);
    }

    /**
     * A file that exists and is not empty.
     */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * A file Uri is checked as a path; a content Uri must open for reading.
     */
    public static boolean isValidFile(Uri uri) {
        if (uri == null) {
            return false;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return isValidFile(uri.getPath());
        }
        try {
            ParcelFileDescriptor fd = VideoStarApplication.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
            if (fd == null) {
                return false;
            }
            fd.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isUriFileExists(Uri uri) {
        return isValidFile(uri);
    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static boolean removeFile(String path) {
        return deleteFile(path);
    }

    /**
     * Duration of an audio or video file in microseconds, 0 when it can not be read.
     */
    public static long getMediaDuration(String path) {
        if (!isValidFile(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms != null ? Long.parseLong(ms) * 1000L : 0;
        } catch (Exception e) {
            Logger.e(TAG, "getMediaDuration failed: " + path + ", " + e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Display name of a media folder: its last path segment ("/storage/0/DCIM/Camera" gives
     * "Camera", "/Recent" gives "Recent").
     */
    public static String getFolderName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String trimmed = path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
        int index = trimmed.lastIndexOf(File.separatorChar);
        return index >= 0 ? trimmed.substring(index + 1) : trimmed;
    }

    public static String formatFolderName(String path) {
        return getFolderName(path);
    }
}
