/*
 * Provides one shared image fetcher that decodes sticker images into bitmaps and serves them from
 * a memory cache. getInstance builds it on first use. The constructor picks a cache directory by
 * external storage availability and registers the config. decodeBitmap is the
 * ThumbnailUtils.BitmapDecoder entry point: it reads the memory cache first and falls back to the
 * fetcher's loadBitmapDrawable.
 */
package com.jalralin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.cache.ImageCache;
import com.jalralin.baseutils.cache.ImageFetcher;
import com.jalralin.baseutils.util.FileUriUtils;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.graphicproc.controls.ThumbnailUtils;

public final class AniStickerImageCache extends ImageFetcher
        implements ThumbnailUtils.BitmapDecoder {
  private static AniStickerImageCache sInstance;

  private AniStickerImageCache(Context context) {
    super(context);
    ImageCache.DiskCacheConfig diskCacheConfig;
    if(!AppUtils.isExternalStorageAvailable(context)) {
      String defaultCacheDir = AppUtils.getDefaultCacheDir(context);
      diskCacheConfig = new ImageCache.DiskCacheConfig(defaultCacheDir);
    } else {
      diskCacheConfig = new ImageCache.DiskCacheConfig(context, "aniStickerCacge");
    }

    // Disk caching is switched off, so decoded images are held only in memory; the 0.25 ratio is
    // handed to the base cache's sizing.
    diskCacheConfig.enabled = false;
    diskCacheConfig.setCacheRatio(0.25f);
    addImageCache(diskCacheConfig);
  }

  /**
   * The context of the first caller is the one kept; contexts passed on later calls are ignored.
   */
  public static AniStickerImageCache getInstance(Context context) {
    if(sInstance == null) {
      sInstance = new AniStickerImageCache(context);
    }
    return sInstance;
  }

  @Override
  protected final Bitmap processBitmap(Object source) {
    // The source goes through String.valueOf and then to a URI, so any object whose string form is
    // a path or URI can be decoded, sampled against a 500 by 500 bound.
    return ImageUtils.decodeSampledBitmap(this.context, 500, 500, FileUriUtils.toUri(String.valueOf(source)));
  }

  @Override
  public final Bitmap decodeBitmap(String k) {
    Bitmap result = null;
    // With no image cache registered, or when both lookup steps give nothing, the result is null.
    if(this.imageCache != null) {
      BitmapDrawable bitmapDrawable = this.imageCache.getBitmapFromMemCache(k);
      // A missing or invalid cached drawable triggers a full load through the fetcher instead.
      if(!ImageUtils.isDrawableValid(bitmapDrawable)) {
        bitmapDrawable = this.loadBitmapDrawable(k);
      }

      if(bitmapDrawable != null) {
        result = bitmapDrawable.getBitmap();
      }
    }
    return result;
  }
}
