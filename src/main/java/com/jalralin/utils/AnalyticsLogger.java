/*
 * Holds event-name constants for the save and audio pipelines and forwards each named event to
 * Analytics under category "NonFatal"; logMessage writes straight to the local log.
 */
package com.jalralin.utils;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;

/**
 * Named non-fatal events of the save and audio pipelines, logged through Analytics.
 */
public final class AnalyticsLogger {

    public static final String KEY_AUDIO_CONVERT_FAILED = "AudioConvertFailed";
    public static final String GC_DETECT_IDLE = "GcDetectIdle";
    public static final String SAVE_CHECK_ENCODE_TIME_FAILED = "SaveCheckEncodeTimeFailed";
    public static final String SAVE_CHECK_ADD_TIME_FAILED = "SaveCheckAddTimeFailed";

    public static void logEvent(Context context, String name) {
        // GC_DETECT_IDLE logs "NonFatal/GcDetectIdle/".
        Analytics.logEvent(context, "NonFatal", name, "");
    }

    public static void logMessage(String tag, String message) {
        Logger.e(tag, message);
    }
}
