/*
 * Loads owned in-app purchases synchronously from the client and reports them to the manager's
 * PurchasesUpdatedListener, logging the response code and the time taken.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.Purchase;
import com.jalralin.baseutils.util.Logger;

import java.util.ArrayList;
import java.util.List;

final class QueryPurchasesRunnable implements Runnable {
    final BillingManager manager;

    QueryPurchasesRunnable(BillingManager billingManager) {
        this.manager = billingManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A fresh list, so the listener always gets a non-null list, and that list is empty when
        // the query fails.
        List<Purchase> purchases = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        Purchase.PurchasesResult result = this.manager.billingClient.queryPurchases("inapp");
        if (result.getResponseCode() == 0) {
            Logger.e("BillingManager", "getInAppPurchases success, response code:" + result.getResponseCode());
        } else {
            Logger.e("BillingManager", "getInAppPurchases got an error response code: " + result.getResponseCode());
        }
        Logger.e("BillingManager", "Querying inapp purchases elapsed time: " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
        if (result != null && result.getResponseCode() == 0 && result.getPurchasesList() != null) {
            purchases.addAll(result.getPurchasesList());
        }
        // Any non-OK result is reported as 6, the library's general error code; for example, a
        // result code of 3 reaches the listener as 6 with an empty list.
        int responseCode = (result == null || result.getResponseCode() != 0) ? 6 : 0;
        if (this.manager.listener != null) {
            this.manager.listener.onPurchasesUpdated(responseCode, purchases);
        }
        Logger.e("BillingManager", "Query inventory was successful.");
    }
}
