package com.jalralin.instashot.udpate;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 means the sticker check is over: the service stops itself.
 */
final class StickerUpgradeHandler extends Handler {
    final Service service;

    StickerUpgradeHandler(Service upgradeService) {
        super(Looper.getMainLooper());
        service = upgradeService;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            service.stopSelf();
        }
    }
}
