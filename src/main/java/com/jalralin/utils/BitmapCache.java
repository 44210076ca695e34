/*
 * Holds bitmaps in an LruCache whose budget is counted in bytes, weighing each entry by its byte
 * count, so least recently used bitmaps are evicted once the total passes it; recycled bitmaps are
 * never stored and are dropped when read.
 */
package com.jalralin.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of bitmaps by key, bounded by a size in megabytes.
 */
public final class BitmapCache {

    private final LruCache<String, Bitmap> cache;

    public BitmapCache(int sizeMB) {
        // A sizeMB of 0 or below still gives 1 MB; 4 gives 4 * 1024 * 1024 = 4194304 bytes.
        cache = new LruCache<String, Bitmap>(Math.max(1, sizeMB) * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = cache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            cache.remove(key);
            return null;
        }
        return bitmap;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && !bitmap.isRecycled()) {
            cache.put(key, bitmap);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
