/*
 * Records the video preview screen through ErrorLogger. It logs load start, load success or
 * failure with a numeric value, the preview's video info, and clicks on close, replay, play toggle
 * and control-layout toggle. Every label passes through buildLabel, with an empty string for
 * clicks and load start.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.baseutils.util.ErrorLogger;

public final class VideoPreviewEvents extends BaseEvents {
    public static void logClickClosePreview() {
        ErrorLogger.logEvent(VideoPreviewEvents.context, "VideoPreview", "ClickClosePreview", VideoPreviewEvents.buildLabel(""));
    }

    public static void logClickReplay() {
        ErrorLogger.logEvent(VideoPreviewEvents.context, "VideoPreview", "ClickReplay", VideoPreviewEvents.buildLabel(""));
    }

    public static void logClickToggleCtrlLayout() {
        ErrorLogger.logEvent(VideoPreviewEvents.context, "VideoPreview", "ClickToggleCtrlLayout", VideoPreviewEvents.buildLabel(""));
    }

    public static void logClickTogglePlay() {
        ErrorLogger.logEvent(VideoPreviewEvents.context, "VideoPreview", "ClickTogglePlay", VideoPreviewEvents.buildLabel(""));
    }

    public static void logInitPreviewVideoInfo(String info) {
        // This is the only method here that uses logInfoEvent; the others use logEvent.
        ErrorLogger.logInfoEvent(VideoPreviewEvents.context, "VideoPreview", "InitVideoInfo", VideoPreviewEvents.buildLabel(info));
    }

    public static void logPreviewLoadFailed(long value) {
        // The long becomes decimal text before buildLabel, so 1500 is passed as "1500".
        ErrorLogger.logEvent(VideoPreviewEvents.context, "VideoPreview", "LoadFailed", VideoPreviewEvents.buildLabel(String.valueOf(value)));
    }

    public static void logPreviewLoadStarted() {
        ErrorLogger.logEvent(VideoPreviewEvents.context, "VideoPreview", "LoadStarted", VideoPreviewEvents.buildLabel(""));
    }

    public static void logPreviewLoadSuccess(long value) {
        ErrorLogger.logEvent(VideoPreviewEvents.context, "VideoPreview", "LoadSuccess", VideoPreviewEvents.buildLabel(String.valueOf(value)));
    }
}
