/*
 * Presenter for the remove-watermark purchase page. The constructor starts a BillingManager and
 * asks for the details of the single in-app VIP product, then caches and shows its price; onCreate
 * shows the price cached earlier. purchaseRemoveAds starts the purchase flow only when a network
 * is available. onPurchasesUpdated records in BillingPrefs whether the returned purchases include
 * that product. On each pause, a VIP user is moved on to RemoveAdsFragment.
 */
package com.jalralin.mvp.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.billing.BillingManager;
import com.jalralin.instashot.billing.BillingPrefs;
import com.jalralin.instashot.fragment.RemoveAdsFragment;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.view.TitleView;
import com.cc.promote.utils.NetworkUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class RemoveWatermarkPresenter extends BasePresenter<TitleView> implements PurchasesUpdatedListener {
    private BillingManager billingHelper;
    private Runnable removeAdsRunnable;

    public RemoveWatermarkPresenter(TitleView view) {
        super(view);
        // Checks VIP status and, if set, clears the text and opens RemoveAdsFragment on the
        // handler.
        this.removeAdsRunnable = () -> {
            if (BillingPrefs.isVip(this.context)) {
                this.handler.post(() -> {
                    ((TitleView) this.view).clearText();
                    ((TitleView) this.view).startPage(RemoveAdsFragment.class);
                });
            }
        };
        this.billingHelper = new BillingManager(this.context, this);
        // 0 is the billing library's OK code. Only the matching product's price is stored under
        // RemoveAdsPrice and shown, and the loop stops at the first match.
        this.billingHelper.querySkuDetailsAsync("inapp", Arrays.asList(new String[]{"videoeditor.videomaker.videostars.starvideos.vip"}), (resultCode, skuInfoList) -> {
            if (resultCode == 0 && skuInfoList != null) {
                Iterator iterator = skuInfoList.iterator();
                while (iterator.hasNext()) {
                    SkuDetails skuDetail = (SkuDetails) iterator.next();
                    if (TextUtils.equals(skuDetail.getSku(), "videoeditor.videomaker.videostars.starvideos.vip")) {
                        BillingPrefs.getPrefs(this.context).edit().putString("RemoveAdsPrice", skuDetail.getPrice()).apply();
                        ((TitleView) this.view).showText(skuDetail.getPrice());
                        return;
                    }
                }
            }
        });
    }

    @Override
    public final boolean onCreate(Intent intent, Bundle savedInstanceState, Bundle args) {
        super.onCreate(intent, savedInstanceState, args);
        ((TitleView) this.view).showText(BillingPrefs.getRemoveAdsPrice(this.context));
        return true;
    }

    @Override
    public final boolean onPause() {
        super.onPause();
        if (this.removeAdsRunnable != null) {
            this.removeAdsRunnable.run();
        }
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final boolean onDestroy() {
        super.onDestroy();
        if (this.billingHelper != null) {
            this.billingHelper.destroy();
        }
        return true;
    }

    @Override
    public final String getTag() {
        return "VideoRemoveWatermarkPresenter";
    }

    public final void purchaseRemoveAds(Activity activity) {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            this.billingHelper.launchPurchaseFlow(activity, "videoeditor.videomaker.videostars.starvideos.vip", "inapp");
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, R.string.no_network, 0).show();
        }
    }

    @Override
    public final void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // With a null list the VIP flag is left unchanged; in any other case it is set to whether
        // the list holds the VIP product, so a list without it clears the flag. Code 7 is the
        // billing library's item-already-owned code.
        boolean ownsRemoveAds = true;
        if (responseCode == 7) {
            BillingManager.showAlreadyPurchasedDialog(((TitleView) this.view).getHostActivity());
        }
        if (purchases != null) {
            if (BillingManager.indexBySku(purchases).get("videoeditor.videomaker.videostars.starvideos.vip") == null) {
                ownsRemoveAds = false;
            }
            if (ownsRemoveAds) {
                BillingPrefs.setVip(this.context, true);
            } else {
                BillingPrefs.setVip(this.context, false);
            }
            Logger.error("VideoRemoveWatermarkPresenter", "isBuyInAppRemoveAds=" + BillingPrefs.isVip(this.context));
        }
    }
}
