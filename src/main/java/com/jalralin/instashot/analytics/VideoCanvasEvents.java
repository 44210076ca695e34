/*
 * Logs the caller's canvas label with the action "Canvas". The category is "ImageEdit" for images
 * and "VideoEdit" for videos.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.utils.Analytics;

public final class VideoCanvasEvents extends BaseEvents {
    public static void logCanvasImage(String label) {
        Analytics.logEvent(VideoCanvasEvents.context, "ImageEdit", "Canvas", label);
    }

    public static void logCanvasVideo(String label) {
        Analytics.logEvent(VideoCanvasEvents.context, "VideoEdit", "Canvas", label);
    }
}
