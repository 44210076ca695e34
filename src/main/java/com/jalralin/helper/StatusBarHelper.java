package com.jalralin.helper;

import android.app.Activity;

import com.jalralin.ads.CallbackManager;
import com.jalralin.core.CallbackDispatcher;

/**
 * Per-activity helper that tells the screen whether the ad entries (app wall, remove ads) can be
 * offered.
 */
public final class StatusBarHelper {
    private final Activity activity;
    private CallbackDispatcher.ActivityCallbacks callbacks;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper from(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public void setCallbacks(CallbackDispatcher.ActivityCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Ready once the activity's callbacks are set and the ad service is on (ads not removed).
     */
    public boolean isReady() {
        return callbacks != null && CallbackManager.getInstance(activity).isWallEnabled();
    }
}
