/*
 * Deferred request that asks the client for details of the given SKUs of one type and routes the
 * asynchronous answer through a SkuDetailsForwarder to the caller's listener.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

final class SkuDetailsQueryRunnable implements Runnable {
    final SkuDetailsResponseListener listener;
    final BillingManager manager;
    final List skus;
    final String skuType;

    SkuDetailsQueryRunnable(BillingManager billingManager, List list, String skuType, SkuDetailsResponseListener listener) {
        this.manager = billingManager;
        this.skus = list;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs when BillingManager executes it, so the query may start after the caller's request
        // method has returned.
        this.manager.billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(this.skus).setType(this.skuType).build(), new SkuDetailsForwarder(this));
    }
}
