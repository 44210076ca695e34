/*
 * Adapts ThumbnailWorker for bitmaps made from the source alone: the width and height asked for
 * are dropped before processBitmap, and the one-argument loader passes zeros.
 */
package com.jalralin.baseutils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A ThumbnailWorker whose bitmaps depend on the source alone. */
public abstract class ImageFetcher extends ThumbnailWorker {

    public ImageFetcher(Context context) {
        super(context);
    }

    /**
     * Returning null or an invalid bitmap makes the load report failure.
     */
    protected abstract Bitmap processBitmap(Object source);

    @Override
    protected final Bitmap extractBitmap(Object source, int width, int height) {
        return processBitmap(source);
    }

    public final BitmapDrawable loadBitmapDrawable(Object source) {
        return loadBitmapDrawable(source, 0, 0);
    }
}
