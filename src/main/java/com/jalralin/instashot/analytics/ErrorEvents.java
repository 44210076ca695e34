/*
 * Forwards a throwable to Analytics.logException under the fixed name "ReportErrException",
 * passing false as the last argument.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.utils.Analytics;

public final class ErrorEvents extends BaseEvents {
    public static void logError(Throwable throwable) {
        Analytics.logException(ErrorEvents.context, "ReportErrException", throwable, false);
    }
}
