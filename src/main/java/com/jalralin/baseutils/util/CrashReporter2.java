/*
 * Every report path ends in Logger. report, reportException and logException write the throwable
 * with its fatal and silent flags, while reportLog writes only the byte count and the flag.
 * getLogFiles lists the Logger's folder, and buildReport puts together a text report. Of these
 * methods, only buildReport uses its Context.
 */
package com.jalralin.baseutils.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Crash reports; with no server here they go to the local log. */
public final class CrashReporter2 {
    private static final String TAG = "CrashReporter";

    public static void report(Context context, Throwable t, boolean fatal, boolean silent) {
        Logger.error(TAG, "report fatal=" + fatal + ", silent=" + silent, t);
    }

    public static void reportException(Context context, Throwable t, boolean fatal, boolean silent) {
        report(context, t, fatal, silent);
    }

    public static void logException(Context context, Throwable t, boolean fatal, boolean silent) {
        report(context, t, fatal, silent);
    }

    /**
     * The data is neither stored nor sent; deleteSource is only logged.
     */
    public static void reportLog(Context context, byte[] data, boolean deleteSource) {
        Logger.e(TAG, "reportLog: " + (data == null ? 0 : data.length) + " bytes, deleteSource=" + deleteSource);
    }

    /** Paths of the log files in the Logger's folder. */
    public static List<String> getLogFiles(Context context) {
        List<String> files = new ArrayList<>();
        String folder = Logger.getLogFolder();
        // With a null folder, or a path that cannot be listed, the list comes back empty.
        File[] list = folder == null ? null : new File(folder).listFiles();
        if (list != null) {
            for (File file : list) {
                // Subfolders and empty files are skipped.
                if (file.isFile() && file.length() > 0) {
                    files.add(file.getAbsolutePath());
                }
            }
        }
        return files;
    }

    /** Report text: tag, app and device, the attached log zip, the extra text and the stack trace. */
    public static String buildReport(Context context, Throwable t, String zipPath, String tag, String extra) {
        String version = "";
        // A missing package leaves the version empty instead of failing the report.
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "buildReport: " + e.getMessage());
        }
        StringBuilder report = new StringBuilder();
        // A null tag, zip path or extra appears as the text "null"; a null throwable gives an
        // empty stack trace.
        report.append("Tag: ").append(tag).append('\n')
                .append("Version: ").append(version).append('\n')
                .append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append('\n')
                .append("Log: ").append(zipPath).append('\n')
                .append(extra).append('\n')
                .append(Log.getStackTraceString(t));
        return report.toString();
    }
}
