package com.jalralin.instashot.udpate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalralin.instashot.data.AppPreferences;

/**
 * Downloads the hot-sticker config from the given address and keeps it in the sticker prefs.
 * On success the local version catches up with the remote one and the update time is stored.
 */
final class StickerUpgradeTask implements Runnable {
    final StickerUpgradeService service;
    final Context context;
    final String url;

    StickerUpgradeTask(StickerUpgradeService upgradeService, Context appContext, String configUrl) {
        service = upgradeService;
        context = appContext;
        url = configUrl;
    }

    @Override
    public final void run() {
        try {
            String config = NetworkUtils.downloadText(context, url);
            if (!TextUtils.isEmpty(config)) {
                NetworkUtils.getStickerCloudPrefs(context).edit().putString("HotStickerConfig", config).apply();
                int remoteVersion = AppPreferences.getPreferences(context).getInt("RemoteHotStickerVersion", Integer.MAX_VALUE);
                AppPreferences.getPreferences(context).edit()
                        .putInt("LocalHotStickerVersion", remoteVersion)
                        .putLong("lastUpdateHotStoreTime", System.currentTimeMillis())
                        .apply();
                Log.e("StickerUpgradeService", "hot sticker config updated to " + remoteVersion);
            }
        } finally {
            service.isUpdating.set(false);
            service.handler.sendEmptyMessage(1);
        }
    }
}
