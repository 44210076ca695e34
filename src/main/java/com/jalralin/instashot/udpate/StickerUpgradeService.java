/*
 * Started service that launches a background sticker update when the remote version stored in
 * preferences is newer than the local one and the last update is a day or more old. Start commands
 * carry the server URL as an intent extra. The check runs under the service lock, an atomic flag
 * marks a running update, and each check that does not start an update sends message 1 to the
 * StickerUpgradeHandler.
 */
package com.jalralin.instashot.udpate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.AppPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

public class StickerUpgradeService extends Service {

    Handler handler = new StickerUpgradeHandler(this);
    AtomicBoolean isUpdating = new AtomicBoolean(false);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String seasonalUrl = intent.getStringExtra("KEY_STICKER_SEASONAL_UPGRADE_SERVER_URL");
            intent.getStringExtra("KEY_STICKER_CLOUD_UPGRADE_SERVER_URL");
            if (!TextUtils.isEmpty(seasonalUrl)) {
                Log.e("StickerUpgradeService", "StickerUpgradeService start.....");
                checkAndStartUpdate(this, seasonalUrl);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private synchronized void checkAndStartUpdate(Context context, String seasonalUrl) {
        // With no stored versions, both default to Integer.MAX_VALUE, which makes remote <= local
        // and skips the update.
        int remoteHotStickerVersion = AppPreferences.getPreferences(VideoStarApplication.getAppContext()).getInt("RemoteHotStickerVersion", Integer.MAX_VALUE);
        int localHotStickerVersion = AppPreferences.getPreferences(VideoStarApplication.getAppContext()).getInt("LocalHotStickerVersion", Integer.MAX_VALUE);

        if (!isUpdating.get()) {
            // 86400000 ms is 24 hours. With remote 5, local 4 and a last update three hours
            // earlier, 10,800,000 < 86,400,000, so only the handler is messaged.
            if (remoteHotStickerVersion <= localHotStickerVersion ||
                    System.currentTimeMillis() - AppPreferences.getPreferences(VideoStarApplication.getAppContext()).getLong("lastUpdateHotStoreTime", 0) < 86400000L)
                handler.sendEmptyMessage(1);
            else {
                // Set before the thread starts, so that while it stays true later start commands
                // only message the handler.
                isUpdating.set(true);
                Thread t = new Thread(new StickerUpgradeTask(this, context, seasonalUrl));
                t.start();
            }
        } else {
            handler.sendEmptyMessage(1);
        }
    }
}
