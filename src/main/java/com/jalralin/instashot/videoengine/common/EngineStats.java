package com.jalralin.instashot.videoengine.common;

import com.jalralin.baseutils.util.Logger;

/**
 * Save statistics of the video engine; there is no stats server, so they are only logged.
 */
public final class EngineStats {
    private static final String TAG = "EngineStats";

    public static void onSaveStart() {
        Logger.e(TAG, "SaveStart");
    }

    public static void onSaveResume() {
        Logger.e(TAG, "SaveResume");
    }

    public static void reportTimeMismatch(int seconds) {
        Logger.e(TAG, "TimeMismatch=" + seconds);
    }

    public static void reportNoProgress(int lastProgress) {
        Logger.e(TAG, "NoProgress, lastProgress=" + lastProgress);
    }
}
