/*
 * Guava key function that maps a purchase to its SKU, used by BillingManager.indexBySku to build
 * the SKU map.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.Purchase;
import com.google.common.base.Function;

final class PurchaseToSkuFunction implements Function<Purchase, String> {
    PurchaseToSkuFunction() {
    }

    @Override // com.google.common.base.Function
    public final String apply(Purchase purchase) {
        return purchase.getSku();
    }
}
