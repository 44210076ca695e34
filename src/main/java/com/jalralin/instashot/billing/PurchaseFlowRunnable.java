/*
 * Deferred request that opens the billing flow on the given activity for one SKU when
 * BillingManager runs it.
 */
package com.jalralin.instashot.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.jalralin.baseutils.util.Logger;

import java.util.ArrayList;

final class PurchaseFlowRunnable implements Runnable {
    final Activity activity;
    final ArrayList oldSkus;
    final String sku;
    final String payload;
    final BillingManager manager;

    PurchaseFlowRunnable(BillingManager billingManager, String sku, String payload, Activity activity) {
        this.manager = billingManager;
        // Always null, since the field is final and set only here, so no old SKUs are passed and
        // the log line below reports false.
        this.oldSkus = null;
        this.sku = sku;
        this.payload = payload;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Logger.e("BillingManager", "Launching in-app purchase flow. Replace old SKU? " + (this.oldSkus != null));
        this.manager.billingClient.launchBillingFlow(this.activity, BillingFlowParams.newBuilder().setSku(this.sku).setType(this.payload).setOldSkus(this.oldSkus).build());
    }
}
