/*
 * Logs the user's GDPR consent choice as an event through ErrorLogger, with true mapped to the
 * label "Agree" and false to "Disagree".
 */
package com.jalralin.instashot.analytics;

import com.jalralin.baseutils.util.ErrorLogger;

public final class GdprEvents extends BaseEvents {
    public static void logGdprConsent(boolean agreed) {
        String status;
        if(agreed) {
            status = "Agree";
        }
        else {
            status = "Disagree";
        }

        ErrorLogger.logEvent(GdprEvents.context, "GDPR", "update consent status", status);
    }
}
