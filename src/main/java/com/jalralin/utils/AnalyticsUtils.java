package com.jalralin.utils;

import android.content.Context;

/**
 * Click events of the edit tool menu, logged through Analytics.
 */
public final class AnalyticsUtils {

    public static void logEvent(Context context, String category, String action, String label) {
        Analytics.logEvent(context, category, action, label);
    }
}
