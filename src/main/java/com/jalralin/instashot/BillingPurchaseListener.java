/*
 * Billing client callback that passes each purchase update to a new RestorePurchaseTask for the
 * dummy activity and runs it at once on the calling thread; the response code is not consulted.
 */
package com.jalralin.instashot;

import java.util.List;

import com.jalralin.instashot.billing.RestorePurchaseTask;

final class BillingPurchaseListener implements com.android.billingclient.api.PurchasesUpdatedListener {

    final DummyActivity activity;

    BillingPurchaseListener(DummyActivity dummyActivity) {
        activity = dummyActivity;
    }

    @Override
    public final void onPurchasesUpdated(int responseCode, List<com.android.billingclient.api.Purchase> purchases) {
        (new RestorePurchaseTask(activity, purchases)).run();
    }
}
