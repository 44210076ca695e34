/*
 * Keeps two in-memory logs of entries joined by "|". The recent log holds at most the last 8192
 * characters and the full log at most the last 32768. Nothing is recorded until resetLog creates
 * both buffers. appendLog also writes each entry to Logger, and reportError forwards to Analytics.
 */
package com.jalralin.utils;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;

public class ReportLogger {
    private static StringBuilder sFullLog;
    private static StringBuilder sRecentLog;

    public static String getLog() {
        return sFullLog != null ? sFullLog.toString() : "";
    }

    public static synchronized void resetLog() {
        sRecentLog = new StringBuilder();
        sFullLog = new StringBuilder();
    }

    public static void reportError(Context context, String reportTag, Throwable throwable, boolean fatal) {
        Analytics.reportException(context, reportTag, throwable, fatal);
    }

    public static void appendLog(String log) {
        if (sRecentLog != null) {
            Logger.e("ReportUtils", log);
            synchronized (ReportLogger.class) {
                sRecentLog.append(log).append("|");
                // Trimming drops characters from the front, so a buffer that grows to 8200
                // characters loses its oldest 8.
                if (sRecentLog.length() > 8192) {
                    sRecentLog.delete(0, sRecentLog.length() - 8192);
                }
                sFullLog.append(log).append("|");
                if (sFullLog.length() > 32768) {
                    sFullLog.delete(0, sFullLog.length() - 32768);
                }
            }
        }
    }
}
