package com.jalralin.shotgallery.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.loader.ImageCache;
import com.jalralin.shotgallery.loader.ImageWorker;
import com.jalralin.shotgallery.utils.ThumbnailLoader;

/**
 * Thumbnail loader of the gallery grid and folder list. Video frames are also kept on disk,
 * because extracting them is slow; photo thumbnails live in memory only.
 */
public final class GalleryCallback extends ImageWorker {

    public GalleryCallback(Context context, boolean isVideo) {
        super(context);
        ImageCache.CacheParams params = new ImageCache.CacheParams(context,
                isVideo ? ".galleryVideoThumbs" : ".galleryImageThumbs");
        params.diskCacheEnabled = isVideo;
        params.init();
        addImageCache(params);
    }

    @Override
    protected String getCacheKey(Object data) {
        return data instanceof MediaItem ? ((MediaItem) data).getPath() : super.getCacheKey(data);
    }

    @Override
    protected Bitmap loadBitmap(Object data, int width, int height) {
        return ThumbnailLoader.getThumbnail(mContext, data, width, height);
    }
}
