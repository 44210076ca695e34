/*
 * Lazily created, process-wide thumbnail cache for media items, built on ImageCache2. The
 * constructor puts the disk cache on external storage when it is available and in an app cache
 * folder otherwise, enables it with a 0.25 ratio, and initializes it before loading the
 * placeholder. processBitmap makes thumbnails through ThumbnailLoader and substitutes the
 * missing-picture bitmap when loading returns null. getCacheKey keys MediaItem objects by path and
 * name, so the same file maps to one cache entry.
 */
package com.jalralin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.cache.ImageCache.CacheParams;
import com.jalralin.baseutils.cache.ImageCache2;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.utils.ThumbnailLoader;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoThumbnailCache2 extends ImageCache2 {
    private static VideoThumbnailCache2 instance;
    private final BitmapDrawable placeholderDrawable;

    public static VideoThumbnailCache2 getInstance() {
        if (instance == null) {
            instance = new VideoThumbnailCache2();
        }
        return instance;
    }

    private VideoThumbnailCache2() {
        super(VideoStarApplication.getAppContext());
        final Context context = mContext;
        final CacheParams cacheParams = AppUtils.isExternalStorageAvailable(context) ? new CacheParams(mContext, ".videoThumbnailDiskCache")
                : new CacheParams(AppUtils.getCacheDir(context, ".videoThumbnailDiskCache"));
        cacheParams.diskCacheEnabled = true;
        cacheParams.setCacheRatio(0.25f);
        addImageCache(cacheParams);
        initCache();
        this.placeholderDrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.picmissing);
    }

    @Override
    protected final Bitmap processBitmap(Object obj, int i, int i2) {
        Bitmap thumbnail = ThumbnailLoader.getThumbnail(mContext, obj, i, i2);
        return thumbnail == null && ImageUtils.isDrawableValid(this.placeholderDrawable) ? this.placeholderDrawable.getBitmap() : thumbnail;
    }

    @Override
    protected final String getCacheKey(Object obj) {
        if (obj == null || !(obj instanceof MediaItem)) {
            return super.getCacheKey(obj);
        }
        MediaItem mediaItem = (MediaItem) obj;
        // For example, path "/sdcard/DCIM" and name "a.mp4" give "/sdcard/DCIM/a.mp4"; any other
        // object uses the parent's key.
        return mediaItem.getPath() + "/" + mediaItem.getName();
    }
}
