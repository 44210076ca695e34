/*
 * Static logging hooks for video-save failures and fallbacks. Each method formats its arguments
 * into one line under the ErrorReporter tag through Logger.e, keeping no state and returning
 * nothing, so callers need no instance or setup.
 */
package com.jalralin.instashot.videoengine.common;

import com.jalralin.baseutils.util.Logger;

/**
 * Save errors of the video engine; there is no report server, so they are only logged.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void reportInvalidParam(String errorDesc, String encoderInfo) {
        Logger.e(TAG, "InvalidParam: " + errorDesc + ", encoder=" + encoderInfo);
    }

    public static void reportMuxError(int errorCode, String errorMessage) {
        Logger.e(TAG, "MuxError=" + errorCode + ", " + errorMessage);
    }

    public static void reportMuxRetry(int lastProgress) {
        Logger.e(TAG, "MuxRetry, lastProgress=" + lastProgress);
    }

    public static void reportSoftwareEncoder() {
        Logger.e(TAG, "SoftwareEncoder");
    }

    public static void reportFfmpegMuxSuccess() {
        Logger.e(TAG, "FfmpegMuxSuccess");
    }

    /**
     * The throwable is joined by string concatenation, so its toString (class name and message) is
     * logged, not its stack trace.
     */
    public static void reportException(Throwable throwable) {
        Logger.e(TAG, "Exception: " + throwable);
    }
}
