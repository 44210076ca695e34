/*
 * First request queued by BillingManager's constructor: it records whether the client supports
 * subscriptions and then queries purchases.
 */
package com.jalralin.instashot.billing;

import com.jalralin.baseutils.util.Logger;

final class SetupCompleteRunnable implements Runnable {
    final BillingManager manager;

    SetupCompleteRunnable(BillingManager billingManager) {
        this.manager = billingManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Logger.e("BillingManager", "Setup successful. Querying inventory.");
        int responseCode = this.manager.billingClient.isFeatureSupported("subscriptions");
        if (responseCode != 0) {
            Logger.e("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        BillingManager billingManager = this.manager;
        // 0 is the library's OK code; any other response leaves subscriptionsSupported false.
        billingManager.subscriptionsSupported = responseCode == 0;
        // Runs at once, since setup has just succeeded and the client is ready.
        this.manager.queryPurchases();
    }
}
