package com.jalralin.billing;

import android.content.Context;
import android.content.Intent;

import com.jalralin.instashot.billing.BillingPrefs;

/**
 * Purchase state for the editor. Purchases come through Play Billing's PurchasesUpdatedListener,
 * so no activity result belongs to billing.
 */
public final class IabManager {
    private static IabManager instance;
    private final Context context;

    private IabManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IabManager getInstance(Context context) {
        if (instance == null) {
            instance = new IabManager(context);
        }
        return instance;
    }

    public boolean isPurchased() {
        return BillingPrefs.isVip(context);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
