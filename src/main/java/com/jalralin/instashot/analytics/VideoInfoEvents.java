/*
 * Logs facts about imported and saved videos: codecs, durations, data path, MIME type, decoder and
 * file extension, mostly under the "VideoEdit" category. Values are logged as given. Only the
 * init-info event passes through buildLabel and goes to the detail stream.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.utils.Analytics;

public final class VideoInfoEvents extends BaseEvents {
    public static void logAudioCodec(String codec) {
        // Codec and duration strings reach Analytics unchanged, so any formatting happens before
        // the call.
        Analytics.logEvent(VideoInfoEvents.context, "VideoEdit", "AudioCodec", codec);
    }

    public static void logImportedVideoDuration(String duration) {
        Analytics.logEvent(VideoInfoEvents.context, "VideoEdit", "ImportedVideoDuration", duration);
    }

    public static void logInitVideoInfo(String info) {
        Analytics.logDetailEvent(VideoInfoEvents.context, "VideoEdit", "initVideoInfo", VideoInfoEvents.buildLabel(info));
    }

    public static void logOriginalVideoDuration(String duration) {
        Analytics.logEvent(VideoInfoEvents.context, "VideoEdit", "OriginalVideoDuration", duration);
    }

    public static void logSavedVideoDuration(String duration) {
        Analytics.logEvent(VideoInfoEvents.context, "VideoEdit", "SavedVideoDuration", duration);
    }

    public static void logVideoCodec(String codec) {
        Analytics.logEvent(VideoInfoEvents.context, "VideoEdit", "VideoCodec", codec);
    }

    /**
     * Decoder and extension events use their own categories instead of "VideoEdit", and the caller
     * supplies both the action and the label.
     */
    public static void logVideoDecoder(String action, String label) {
        Analytics.logEvent(VideoInfoEvents.context, "VideoDecoder", action, label);
    }

    public static void logVideoFileExtension(String action, String label) {
        Analytics.logEvent(VideoInfoEvents.context, "VideoFileExtension", action, label);
    }

    public static void logDataPath(String path) {
        Analytics.logEvent(VideoInfoEvents.context, "VideoEdit", "DataPath", path);
    }

    public static void logMimeType(String mimeType) {
        Analytics.logEvent(VideoInfoEvents.context, "VideoEdit", "MimeType", mimeType);
    }
}
