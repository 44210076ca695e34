/*
 * Handles the billing result of a purchase restore started from settings. If the returned
 * purchases include the VIP SKU, the VIP flag is stored, the settings list is refreshed and a
 * success toast is shown; otherwise a failure toast is shown. The progress dialog is then
 * dismissed, whether or not any purchases came back.
 */
package com.jalralin.instashot;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.adapter.SettingsAdapter;
import com.jalralin.instashot.billing.BillingManager;
import com.jalralin.instashot.billing.BillingPrefs;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

final class RestorePurchaseListener implements PurchasesUpdatedListener {

    final SettingItemClickListener listener;
    final SettingsAdapter adapter;
    final ProgressDialog progressDialog;

    RestorePurchaseListener(SettingItemClickListener itemClickListener, SettingsAdapter settingsAdapter, ProgressDialog dialog) {
        this.listener = itemClickListener;
        this.adapter = settingsAdapter;
        this.progressDialog = dialog;
    }

    public final void onPurchasesUpdated(int responseCode, List<Purchase> list) {
        try {
            boolean hasVip = false;
            // A null list skips both toasts and the VIP update, but the dialog below is still
            // dismissed.
            if (list != null) {
                // The outcome depends only on whether a non-null entry exists under the VIP SKU;
                // responseCode is never checked.
                if (BillingManager.indexBySku(list).get("videoeditor.videomaker.videostars.starvideos.vip") != null) {
                    hasVip = true;
                }
                if (hasVip) {
                    BillingPrefs.setVip(this.listener.activity, true);
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                    // 0 is Toast.LENGTH_SHORT, and the application context lets the toast appear
                    // even after the activity has gone.
                    Toast.makeText(VideoStarApplication.getAppContext(), R.string.restore_success, 0).show();
                } else {
                    Toast.makeText(VideoStarApplication.getAppContext(), R.string.restore_failed, 0).show();
                }
                Logger.e("SettingActivity", "isBuyInAppRemoveAds=" + BillingPrefs.isVip(this.listener.activity));
            }
            this.progressDialog.dismiss();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
