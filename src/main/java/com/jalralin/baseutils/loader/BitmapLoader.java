package com.jalralin.baseutils.loader;

import android.graphics.drawable.BitmapDrawable;

/** Loads a bitmap for a source off the main thread and reports on the main thread. */
public interface BitmapLoader {
    void loadImage(Object source, int width, int height, BitmapLoadCallback callback);

    interface BitmapLoadCallback {
        void onStart(Object source);

        void onNext(Object source, BitmapDrawable drawable);

        void onError(Throwable throwable);

        void onComplete();
    }
}
