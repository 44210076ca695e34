package com.jalralin.instashot.billing;

import com.android.billingclient.api.k;
import com.jalralin.baseutils.util.Logger;

final class SetupFinishedListener implements k {
    final BillingManager manager;

    SetupFinishedListener(BillingManager billingManager) {
        this.manager = billingManager;
    }

    @Override // com.android.billingclient.api.k
    public final void a(int responseCode) {
        Logger.e("BillingManager", "Setup finished. Response code: " + responseCode);
        if (responseCode == 0) {
            // Run every request queued while the client was connecting
            synchronized (this.manager.pendingRequests) {
                while (!this.manager.pendingRequests.isEmpty()) {
                    this.manager.pendingRequests.removeFirst().run();
                }
            }
        }
    }
}
