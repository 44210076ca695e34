package com.jalralin.instashot.encode;

import android.os.Bundle;

import com.jalralin.baseutils.util.Logger;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Logs the native player events that arrive while a save runs; none is handled here.
 */
final class IjkPlayerCallback implements IjkMediaPlayer.OnNativeInvokeListener {
    final EncodeTask encodeTask;

    IjkPlayerCallback(EncodeTask task) {
        this.encodeTask = task;
    }

    @Override
    public final boolean onNativeInvoke(int what, Bundle args) {
        Logger.e("EncodeTask", "onNativeInvoke what=" + what + ", args=" + args);
        return false;
    }
}
