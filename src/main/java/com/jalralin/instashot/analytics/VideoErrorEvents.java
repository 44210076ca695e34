/*
 * Reports video pipeline errors through Analytics.logError. It covers mux failure codes, invalid
 * frame sizes, lost edit state, an unmounted SD card and a missing surface frame listener.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.utils.Analytics;

public final class VideoErrorEvents extends BaseEvents {
    public static void logFFMpegMuxError(int code) {
        Analytics.logError(VideoErrorEvents.context, "FFMpegMux", String.valueOf(code), "");
    }

    public static void logInvalidVideoSize(String category, long width, long height) {
        // The label joins width and height with an underscore, so 1920 and 1080 give "1920_1080".
        // The category comes from the caller.
        Analytics.logError(VideoErrorEvents.context, category, "InvalidVideoSize", "" + width + "_" + height);
    }

    public static void logLostEditState(boolean first, boolean second) {
        // Both booleans are logged as the text "true" or "false", the first as the action and the
        // second as the label.
        Analytics.logError(VideoErrorEvents.context, "LostVideoEditState", String.valueOf(first), String.valueOf(second));
    }

    public static void logSdcardNotMounted() {
        Analytics.logError(VideoErrorEvents.context, "SdcardError", "SdcardNotMounted", "");
    }

    public static void logSurfaceListenerNull() {
        Analytics.logError(VideoErrorEvents.context, "MediaClipError", "SurfaceFrameAvailableListenerIsNull", "");
    }
}
