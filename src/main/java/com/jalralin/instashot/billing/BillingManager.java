/*
 * Wraps a Play Billing client so callers can launch purchases, query SKU details, consume items
 * and load owned purchases without waiting for the connection themselves. Each public request
 * becomes a Runnable. It runs at once when the client is ready; otherwise it goes into
 * pendingRequests and a connection starts, and SetupFinishedListener drains that queue after a
 * successful setup. The constructor queues SetupCompleteRunnable first, so subscription support is
 * checked and purchases are queried before later requests run. Purchase results reach the listener
 * given to the constructor.
 */
package com.jalralin.instashot.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalralin.baseutils.util.Logger;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Maps;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import videoeditor.videomaker.videostars.starvideos.R;

public final class BillingManager {
    /**
     * Set to null in destroy once the connection is ended; no request method may be called after
     * that, because executeServiceRequest dereferences it.
     */
    BillingClient billingClient;
    final PurchasesUpdatedListener listener;
    boolean subscriptionsSupported = false;
    /**
     * Guarded by synchronizing on the list itself, both here and in SetupFinishedListener, which
     * runs and removes entries in FIFO order.
     */
    final LinkedList<Runnable> pendingRequests = new LinkedList<>();

    public BillingManager(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        Logger.e("BillingManager", "Creating Billing client.");
        this.listener = purchasesUpdatedListener;
        this.billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).build();
        Logger.e("BillingManager", "Starting setup.");
        startServiceConnection(new SetupCompleteRunnable(this));
    }

    // Runs the request right away when connected, otherwise queues it until setup finishes
    private void executeServiceRequest(Runnable runnable) {
        if (this.billingClient.isReady()) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    public final void launchPurchaseFlow(Activity activity, String sku, String payload) {
        executeServiceRequest(new PurchaseFlowRunnable(this, sku, payload, activity));
    }

    public final void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsResponseListener listener) {
        executeServiceRequest(new SkuDetailsQueryRunnable(this, skus, skuType, listener));
    }

    public final void consumeAsync(String sku, ConsumeResponseListener consumeListener) {
        executeServiceRequest(new ConsumeRunnable(this, sku, consumeListener));
    }

    public final void queryPurchases() {
        executeServiceRequest(new QueryPurchasesRunnable(this));
    }

    private void startServiceConnection(Runnable runnable) {
        if (runnable != null) {
            synchronized (this.pendingRequests) {
                this.pendingRequests.add(runnable);
            }
        }
        // A new connection attempt starts on every call, even while another is pending. Each
        // attempt gets its own SetupFinishedListener, and the first to succeed drains the whole
        // queue.
        this.billingClient.startConnection(new SetupFinishedListener(this));
    }

    public static Map<String, Purchase> indexBySku(List<Purchase> list) {
        // Guava's uniqueIndex throws if two purchases share a SKU, and the copy into an immutable
        // list rejects null elements.
        return Maps.uniqueIndex(FluentIterable.from(list).toList().iterator(), new PurchaseToSkuFunction());
    }

    public static void showAlreadyPurchasedDialog(Activity activity) {
        try {
            new AlertDialog.Builder(activity).setTitle(R.string.message).setMessage(R.string.have_purchased).setPositiveButton(R.string.ok, new OkClickListener()).setNegativeButton(R.string.cancel, new CancelClickListener()).create().show();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final void destroy() {
        Logger.e("BillingManager", "Destroying the manager.");
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
    }
}
