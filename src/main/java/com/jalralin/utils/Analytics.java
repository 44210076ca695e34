/*
 * Writes app events to the local log through Logger.e instead of sending them anywhere. Nearly
 * every public method is an alias ending in logEvent, which logs category/action/label, or in
 * logError, which prefixes the category with "Error/". Value events append "=value" and exception
 * reports log the full stack trace behind a fatal or non-fatal marker. No state is kept, so the
 * methods need no set-up order and init only records its caller.
 */
package com.jalralin.utils;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;

/**
 * Event log of the app. There is no analytics server: every event is written to the local log
 * (Logger) and nothing is sent out.
 */
public final class Analytics {

    /**
     * Tag under which every line of this class appears in the log.
     */
    private static final String TAG = "Analytics";

    /**
     * Kind of a queued message.
     */
    public enum EventKind {
        EVENT, EXCEPTION
    }

    /**
     * Only logs the caller's name; nothing is set up, so events logged before init behave the
     * same.
     */
    public static void init(Context context, String source) {
        Logger.e(TAG, "init from " + source);
    }

    /**
     * The tracker handed to components that log their own events; it is this local log.
     */
    public static Analytics getTracker() {
        // Each call makes a new, stateless instance.
        return new Analytics();
    }

    public static void logEvent(Context context, String category, String action, String label) {
        // Fields are joined with slashes, so category "Save", action "Done" and an empty label log
        // "Save/Done/".
        Logger.e(TAG, category + "/" + action + "/" + label);
    }

    public static void logEventValue(Context context, String category, String action, String label, long value) {
        // Same line as logEvent with the number appended, e.g. "Save/Done/mp4=12".
        Logger.e(TAG, category + "/" + action + "/" + label + "=" + value);
    }

    public static void logEventWithValue(Context context, String category, String action, String label, long value) {
        logEventValue(context, category, action, label, value);
    }

    public static void reportException(Context context, String tag, Throwable throwable, boolean fatal) {
        // The stack trace text comes from AppUtils.getStackTrace, so the whole trace lands in one
        // log entry.
        Logger.e(TAG, (fatal ? "fatal " : "non-fatal ") + tag + ": " + AppUtils.getStackTrace(throwable));
    }

    public static void logException(Context context, String tag, Throwable throwable, boolean fatal) {
        reportException(context, tag, throwable, fatal);
    }

    public static void logNamedEvent(Context context, String name) {
        // The name becomes the category with empty action and label, e.g. "Intro" logs "Intro//".
        logEvent(context, name, "", "");
    }

    public static void logAction(Context context, String name) {
        // Uses the fixed category "Action", so "Share" logs "Action/Share/".
        logEvent(context, "Action", name, "");
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void reportEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void sendFlowEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logClick(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logClickEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logFeature(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logDetailEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logSaveEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logShareEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logDialogEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logTiming(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logTimeout(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void trackVideoLoad(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logError(Context context, String category, String action, String label) {
        // Failures share logEvent's format behind the prefix, e.g. category "Save" logs
        // "Error/Save/action/label".
        logEvent(context, "Error/" + category, action, label);
    }

    public static void logErrorEvent(Context context, String category, String action, String label) {
        // This and the aliases below log exactly what logError logs.
        logError(context, category, action, label);
    }

    public static void logFailure(Context context, String category, String action, String label) {
        logError(context, category, action, label);
    }

    public static void logSaveError(Context context, String category, String action, String label) {
        logError(context, category, action, label);
    }

    public static void reportIssue(Context context, String category, String action, String label) {
        logError(context, category, action, label);
    }
}
