package com.jalralin.utils;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;

/**
 * Result of a policy fetch: records the time of the attempt in "cloudsetting", which
 * CloudConfig.getLastLoadTime reads to space the fetches.
 */
final class PolicyCallback {
    final Context context;

    PolicyCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    final void onFetched(boolean success) {
        Logger.e("PolicyCallback", "policy fetched, success=" + success);
        context.getSharedPreferences("cloudsetting", 0).edit()
                .putLong("lastLoadTime", System.currentTimeMillis()).apply();
    }
}
