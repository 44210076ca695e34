package com.jalralin.utils;

import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.loader.BitmapLoader;
import com.jalralin.baseutils.util.Logger;

/**
 * Callback of a thumbnail preload: the bitmap only has to land in the cache, so a result needs
 * no handling and a failure is logged.
 */
final class ThumbnailLoadCallback implements BitmapLoader.BitmapLoadCallback {

    @Override
    public void onStart(Object source) {
    }

    @Override
    public void onNext(Object source, BitmapDrawable drawable) {
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e("ThumbnailLoadCallback", "thumbnail preload failed: " + throwable);
    }

    @Override
    public void onComplete() {
    }
}
