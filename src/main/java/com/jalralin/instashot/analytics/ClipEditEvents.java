/*
 * Sends clip editing analytics. Clip names go out as named events, and the in and out variants
 * append "_In" or "_Out" to the same name. Edit actions go through Analytics.logAction instead.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.utils.Analytics;

public final class ClipEditEvents extends BaseEvents {
    public static void logClipEvent(String name) {
        Analytics.logNamedEvent(ClipEditEvents.context, name);
    }

    public static void logClipInEvent(String name) {
        Analytics.logNamedEvent(ClipEditEvents.context, name + "_In");
    }

    public static void logClipOutEvent(String name) {
        Analytics.logNamedEvent(ClipEditEvents.context, name + "_Out");
    }

    public static void logEditEvent(String name) {
        Analytics.logAction(ClipEditEvents.context, name);
    }
}
