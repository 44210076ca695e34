package com.jalralin.baseutils.util;

import android.content.Context;

/** Error and event reports; with no server here they go to the local log. */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Context context, String event, Throwable t) {
        Logger.error(TAG, event, t);
    }

    public static void logError(Context context, String tag, String event, String detail) {
        Logger.e(TAG, tag + "/" + event + ": " + detail);
    }

    public static void report(Context context, String tag, String event, String detail) {
        logError(context, tag, event, detail);
    }

    public static void logEvent(Context context, String category, String action, String label) {
        Logger.i(TAG, category + "/" + action + ": " + label);
    }

    public static void logInfoEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    /** App state that reports are tagged with. */
    public interface Callback {
        boolean isNewUser();

        boolean isNoGA();

        String getGpuModel();
    }
}
