package com.jalralin.ads;

import android.content.Context;

import com.jalralin.instashot.billing.BillingPrefs;

/**
 * Entry to the ad service. Ads, and with them the app wall and the remove-ads offer, are on for
 * a user who has not bought their removal.
 */
public final class CallbackManager {
    private static CallbackManager instance;
    private final Context context;

    private CallbackManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CallbackManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallbackManager(context);
        }
        return instance;
    }

    /**
     * Whether the app wall can be shown: while the ads are not removed.
     */
    public boolean isWallEnabled() {
        return !BillingPrefs.isVip(context);
    }
}
