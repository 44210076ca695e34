package com.jalralin.ads;

import android.content.Context;

/**
 * Entry to the ad service. No ad service runs in this build, so nothing is offered through it.
 */
public final class CallbackManager {
    private static CallbackManager instance;

    private CallbackManager() {
    }

    public static synchronized CallbackManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }

    /**
     * Whether the app wall can be shown: never, as no ads load here.
     */
    public boolean isWallEnabled() {
        return false;
    }
}
