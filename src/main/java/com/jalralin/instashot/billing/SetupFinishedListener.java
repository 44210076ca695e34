/*
 * Connection callback for BillingManager: after a successful setup it runs every queued request,
 * and after a failed setup or a disconnect it only logs.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.jalralin.baseutils.util.Logger;

final class SetupFinishedListener implements BillingClientStateListener {
    final BillingManager manager;

    SetupFinishedListener(BillingManager billingManager) {
        this.manager = billingManager;
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingSetupFinished(int responseCode) {
        Logger.e("BillingManager", "Setup finished. Response code: " + responseCode);
        if (responseCode == 0) {
            // Run every request queued while the client was connecting
            synchronized (this.manager.pendingRequests) {
                // Requests run while the lock is held. A request that queues another on this
                // thread re-enters the monitor, and this same loop picks the new one up. After a
                // failed setup the queue is kept for the next successful connection.
                while (!this.manager.pendingRequests.isEmpty()) {
                    this.manager.pendingRequests.removeFirst().run();
                }
            }
        }
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingServiceDisconnected() {
        Logger.e("BillingManager", "Billing service disconnected.");
    }
}
