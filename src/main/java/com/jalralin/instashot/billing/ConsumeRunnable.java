/*
 * Queued request that passes its stored string and listener to the client's consumeAsync when
 * BillingManager runs it.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.ConsumeResponseListener;

final class ConsumeRunnable implements Runnable {
    final ConsumeResponseListener consumeListener;
    final String sku;
    final BillingManager manager;

    ConsumeRunnable(BillingManager billingManager, String sku, ConsumeResponseListener consumeListener) {
        this.manager = billingManager;
        this.sku = sku;
        this.consumeListener = consumeListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Reads the manager's client at run time, not at construction.
        this.manager.billingClient.consumeAsync(this.sku, this.consumeListener);
    }
}
