/*
 * Reads and writes billing flags and a cached price in the private "iab" SharedPreferences file.
 * The VIP key is the same string RestorePurchaseTask looks up as a SKU, so that task sets it from
 * restored purchases.
 */
package com.jalralin.instashot.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class BillingPrefs {
    public static SharedPreferences getPrefs(Context context) {
        try {
            return context.getSharedPreferences("iab", 0);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
            return context.getSharedPreferences("iab", 0);
        }
    }

    public static void setSubscribePro(Context context, boolean subscribed) {
        getPrefs(context).edit().putBoolean("SubscribePro", subscribed).apply();
    }

    public static String getRemoveAdsPrice(Context context) {
        return getPrefs(context).getString("RemoveAdsPrice", "$2.99");
    }

    public static boolean isVip(Context context) {
        return getPrefs(context).getBoolean("videoeditor.videomaker.videostars.starvideos.vip", false);
    }

    public static void setVip(Context context, boolean vip) {
        getPrefs(context).edit().putBoolean("videoeditor.videomaker.videostars.starvideos.vip", vip).apply();
    }
}
