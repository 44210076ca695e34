package com.jalralin.baseutils.cache;

import android.content.Context;
import android.graphics.Bitmap;

/** A ThumbnailWorker set up with CacheParams; the cache is built by initCache(). */
public abstract class ImageCache2 extends ThumbnailWorker {
    protected final Context mContext;
    private ImageCache.CacheParams cacheParams;

    public ImageCache2(Context context) {
        super(context);
        mContext = this.context;
    }

    public final void addImageCache(ImageCache.CacheParams params) {
        params.enabled = params.diskCacheEnabled;
        cacheParams = params;
    }

    public final void initCache() {
        if (cacheParams != null) {
            imageCache = ImageCache.create(cacheParams);
        }
    }

    /** Empties the cache when its screen closes; the cache object stays usable. */
    public final void release() {
        if (imageCache != null) {
            imageCache.clearCache();
        }
    }

    protected abstract Bitmap processBitmap(Object source, int width, int height);

    @Override
    protected final Bitmap extractBitmap(Object source, int width, int height) {
        return processBitmap(source, width, height);
    }
}
