/*
 * Lists the user's billing purchases and consumes a chosen one. restorePurchases asks
 * BillingManager for purchases, and the results arrive in onPurchasesUpdated, which stores them
 * and updates the view. consumePurchase picks a purchase by list position and consumes it
 * asynchronously. onConsumeResponse then clears that product's flag in BillingPrefs, recomputes
 * the pro status and queries again, so the list refreshes through the same callback. The stored
 * purchases list is the state shared by these calls.
 */
package com.jalralin.mvp.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StringUtils;
import com.jalralin.instashot.billing.BillingManager;
import com.jalralin.instashot.billing.BillingPrefs;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.view2.ConsumePurchasesView;
import com.cc.promote.utils.NetworkUtils;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class ConsumePurchasesPresenter extends BasePresenter<ConsumePurchasesView>
        implements ConsumeResponseListener, PurchasesUpdatedListener {

    private BillingManager billingHelper;
    /**
     * This is the last list received, and consumePurchase positions index into it. It matches what
     * showPurchases was given, so view positions line up with it.
     */
    private List<Purchase> purchases;
    /**
     * Recomputes the pro flag from three product keys: any one true sets pro, and all false clears
     * it.
     */
    private Runnable consumeRunnable = () -> {
        if (BillingPrefs.getPrefs(context).getBoolean("com.jalralin.instashot.pro.permanent", false) ||
                BillingPrefs.getPrefs(context).getBoolean("com.jalralin.instashot.vip.monthly", false) ||
                BillingPrefs.getPrefs(context).getBoolean("com.jalralin.instashot.vip.yearly", false)) {
            BillingPrefs.setSubscribePro(context, true);
        } else {
            BillingPrefs.setSubscribePro(context, false);
        }
    };

    public ConsumePurchasesPresenter(ConsumePurchasesView view) {
        super(view);
        // The manager gets this presenter as its listener, so both purchase updates and consume
        // results come back here.
        billingHelper = new BillingManager(context, this);
    }

    public final void consumePurchase(int position) {
        // Out-of-range positions are ignored. For example, position 3 with two purchases returns
        // without showing loading.
        if (purchases == null || position < 0 || position >= purchases.size()) {
            return;
        }
        Purchase purchase = purchases.get(position);
        if (purchase != null) {
            view.setLoading(true, "Consume your purchases...");
            // Loading stays visible until onConsumeResponse re-queries and onPurchasesUpdated
            // hides it.
            billingHelper.consumeAsync(purchase.getPurchaseToken(), this);
        }
    }

    public final void restorePurchases() {
        // With no network, a toast is shown and no loading state starts.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        view.setLoading(true, StringUtils.toDisplayText(
                String.format("%s ...", context.getResources().getString(R.string.restore))));
        billingHelper.queryPurchases();
    }

    /*BillingManager callback*/
    @Override
    public final void onPurchasesUpdated(int responseCode, List<Purchase> newPurchases) {
        Logger.e("ConsumePurchasesPresenter", "responseCode=" + responseCode
                + ", purchases=" + newPurchases);
        // The list is replaced whatever the response code, so a failed query can leave it null.
        purchases = newPurchases;
        // 0 is the billing response code for OK
        if (responseCode == 0) {
            if (newPurchases != null && newPurchases.size() > 0) {
                Toast.makeText(context, R.string.restore_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, String.format("%s, %s",
                                context.getResources().getString(R.string.restore_success),
                                "but you did not purchase any products."),
                        Toast.LENGTH_SHORT).show();
            }
        }
        view.showPurchases(newPurchases);
        view.setLoading(false, "");
        // The empty state shows only for a non-null empty list; a null list leaves it hidden.
        view.setEmptyVisible(newPurchases != null && newPurchases.size() <= 0);
    }

    @Override
    public final void onConsumeResponse(int responseCode, String purchaseToken) {
        // Only a successful consume changes prefs. The token is matched against each stored
        // purchase, and the matching SKU flag is set to false.
        if (purchases != null && responseCode == 0) {
            for (Purchase purchase : purchases) {
                if (TextUtils.equals(purchaseToken, purchase.getPurchaseToken())) {
                    BillingPrefs.getPrefs(context).edit().putBoolean(purchase.getSku(), false).apply();
                    Logger.e("ConsumePurchasesPresenter", "responseCode=" + responseCode
                            + ", sku=" + purchase.getSku());
                }
            }
        }
        // The pro status is recomputed and purchases are re-queried even when the consume failed.
        consumeRunnable.run();
        billingHelper.queryPurchases();
    }

    @Override
    public final String getTag() {
        return "ConsumePurchasesPresenter";
    }
}
