/*
 * Logs interstitial ad timing and in-app ad actions. Before logging, the interval is bucketed into
 * a coarse text label.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.utils.Analytics;

public final class InAppAdEvents extends BaseEvents {
    public static void logAdInterval(long intervalMillis) {
        String label;
        // Integer division drops the remainder, so 359999 ms gives 5 minutes and the label
        // "5mins". Up to 5, each whole minute gets its own label, and anything under one minute is
        // "0mins".
        int minutes = ((int)(intervalMillis / 60000L));
        if(minutes <= 5) {
            label = "" + minutes + "mins";
        }
        else if(minutes <= 30) {
            // Each bucket includes its upper bound: 30 minutes lands here, while 31 moves to
            // "30mins~1hour".
            label = "5~30mins";
        }
        else if(minutes <= 60) {
            label = "30mins~1hour";
        }
        else if(minutes <= 360) {
            label = "1~6hours";
        }
        else if(minutes <= 720) {
            label = "6~12hours";
        }
        else if(minutes <= 1440) {
            label = "12~24hours";
        }
        else {
            label = ">1day";
        }

        Analytics.logEvent(InAppAdEvents.context, "ShowInterstialAdInterval", label, "");
    }

    public static void logInAppAdAction(String action) {
        Analytics.logEvent(InAppAdEvents.context, "InAppAd", "ActionInAppAd", InAppAdEvents.buildLabel(action));
    }

    public static void logInAppAdEvent(String category, String action) {
        Analytics.logEvent(InAppAdEvents.context, category, action, "");
    }
}
