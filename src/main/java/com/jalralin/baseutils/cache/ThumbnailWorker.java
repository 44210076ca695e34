/*
 * Loads bitmaps with an optional ImageCache in front. loadImage checks only the memory cache on
 * the caller's thread. On a miss, loadBitmapDrawable runs on a shared pool: it checks memory and
 * disk, calls the subclass's extractBitmap and caches the result. The result or the failure is
 * then posted to the main thread. Callbacks therefore get onStart on the calling thread and the
 * rest on the main thread.
 */
package com.jalralin.baseutils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.baseutils.loader.BitmapLoader;
import com.jalralin.baseutils.util.ImageUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps through an ImageCache: a cached bitmap is returned at once, others are made by
 * extractBitmap on a worker thread, cached under getCacheKey and reported on the main thread.
 */
public abstract class ThumbnailWorker implements BitmapLoader {
    /**
     * Shared by all workers, so at most two loads run at once across them.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final Context context;
    /**
     * Stays null until a cache is added; until then every load is made fresh and nothing is
     * stored.
     */
    protected ImageCache imageCache;

    public ThumbnailWorker(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addImageCache(ImageCache.DiskCacheConfig config) {
        imageCache = ImageCache.create(config);
    }

    protected abstract Bitmap extractBitmap(Object source, int width, int height);

    /**
     * By default the key is the source's text, so sources with equal strings share one entry, and
     * width and height take no part.
     */
    protected String getCacheKey(Object source) {
        return String.valueOf(source);
    }

    /** The cached bitmap, or a new one made and cached on the calling thread; null on failure. */
    public final BitmapDrawable loadBitmapDrawable(Object source, int width, int height) {
        String key = getCacheKey(source);
        BitmapDrawable drawable = imageCache != null ? imageCache.get(key) : null;
        if (ImageUtils.isDrawableValid(drawable)) {
            return drawable;
        }
        // Runs on the thread that called this method; from loadImage that is a pool thread.
        Bitmap bitmap = extractBitmap(source, width, height);
        if (!ImageUtils.isBitmapValid(bitmap)) {
            return null;
        }
        drawable = new BitmapDrawable(context.getResources(), bitmap);
        if (imageCache != null) {
            imageCache.put(key, drawable);
        }
        return drawable;
    }

    @Override
    public final void loadImage(final Object source, final int width, final int height, final BitmapLoadCallback callback) {
        if (callback != null) {
            callback.onStart(source);
        }
        // Only memory is checked here, so the caller's thread never reads disk; a disk hit is
        // found later on the pool.
        BitmapDrawable cached = imageCache != null ? imageCache.getBitmapFromMemCache(getCacheKey(source)) : null;
        if (ImageUtils.isDrawableValid(cached)) {
            if (callback != null) {
                callback.onNext(source, cached);
                callback.onComplete();
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable drawable = null;
                Throwable error = null;
                // Any throwable, OutOfMemoryError included, is caught, so the callback still gets
                // onError and onComplete.
                try {
                    drawable = loadBitmapDrawable(source, width, height);
                } catch (Throwable t) {
                    error = t;
                }
                deliver(callback, source, drawable, error);
            }
        });
    }

    public final void loadThumbnail(Object source, int width, int height, BitmapLoadCallback callback) {
        loadImage(source, width, height, callback);
    }

    private static void deliver(final BitmapLoadCallback callback, final Object source,
                                final BitmapDrawable drawable, final Throwable error) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null drawable with no exception means extractBitmap gave no valid bitmap, and
                // it is reported as an IllegalStateException.
                if (drawable != null) {
                    callback.onNext(source, drawable);
                } else {
                    callback.onError(error != null ? error : new IllegalStateException("no bitmap for " + source));
                }
                callback.onComplete();
            }
        });
    }
}
