/*
 * Sends Instagram share analytics through Analytics.logShareEvent. It covers whether Instagram is
 * installed, a needed permission, the photo and video results of getting a media content URI, and
 * an exception during that lookup.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.utils.Analytics;

public final class InstagramEvents extends BaseEvents {
    public static void logContentUriException() {
        Analytics.logShareEvent(InstagramEvents.context, "GetMediaContentUri", "Exception", "");
    }

    public static void logInstagramPermission(String label) {
        Analytics.logShareEvent(InstagramEvents.context, "ShareInstagram", "NeedPermission", label);
    }

    public static void logPhotoContentUri(long value) {
        // Photo and video results share the "GetMediaContentUri" category and differ only in the
        // action. The number becomes the label as decimal text.
        Analytics.logShareEvent(InstagramEvents.context, "GetMediaContentUri", "Photo", String.valueOf(value));
    }

    public static void logShareInstagram(boolean installed) {
        String action;
        if(installed) {
            action = "InstalledInstagram";
        }
        else {
            action = "NoInstalledInstagram";
        }

        Analytics.logShareEvent(InstagramEvents.context, "ShareInstagram", action, "");
    }

    public static void logVideoContentUri(long value) {
        Analytics.logShareEvent(InstagramEvents.context, "GetMediaContentUri", "Video", String.valueOf(value));
    }
}
