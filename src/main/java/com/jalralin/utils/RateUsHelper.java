/*
 * Shows the library's rate-us dialog over the given activity, giving it the analytics tracker and
 * a RateUsCallback that handles its outcomes.
 */
package com.jalralin.utils;

import com.jalralin.instashot.BaseActivity;
import com.rateus.lib.RateUsManager;

public final class RateUsHelper {
    public static void showRateDialog(BaseActivity baseActivity) {
        new RateUsManager(Analytics.getTracker()).show(baseActivity, new RateUsCallback(baseActivity));
    }
}
