/*
 * Sets the stored VIP flag from a list of purchases: true when one of them has the VIP SKU, false
 * otherwise, so a restore without that SKU clears an earlier true value. A null list leaves the
 * flag unchanged, and duplicate SKUs make indexBySku throw.
 */
package com.jalralin.instashot.billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.jalralin.baseutils.util.Logger;

import java.util.List;
import java.util.Map;

public final class RestorePurchaseTask implements Runnable {
    private Context context;
    private List<Purchase> purchases;

    public RestorePurchaseTask(Context context, List<Purchase> list) {
        this.context = context;
        this.purchases = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.purchases != null) {
            Map<String, Purchase> indexBySku = BillingManager.indexBySku(this.purchases);
            BillingPrefs.setVip(this.context, indexBySku.get("videoeditor.videomaker.videostars.starvideos.vip") != null);
            Logger.e(getClass().getSimpleName(), "BuyInAppRemoveAds=" + BillingPrefs.isVip(this.context));
        }
    }
}
