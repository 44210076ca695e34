/*
 * Logs two main-screen choices, a photo for a video or a video for a photo, as detail events under
 * "Main" with empty labels.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.utils.Analytics;

public final class MainEvents extends BaseEvents {
    public static void logSelectPhotoForVideo() {
        Analytics.logDetailEvent(MainEvents.context, "Main", "SelectPhotoForVideo", "");
    }

    public static void logSelectVideoForPhoto() {
        Analytics.logDetailEvent(MainEvents.context, "Main", "SelectVideoForPhoto", "");
    }
}
