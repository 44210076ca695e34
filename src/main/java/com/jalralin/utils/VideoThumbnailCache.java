/*
 * Produces and caches video thumbnails for MediaClip objects through one lazily created
 * ThumbnailWorker. Each clip is keyed by file path plus start time. Its frame at that time is
 * grabbed with IjkThumbnailGrab, using the larger requested side as the size, and the result is
 * kept in a disk-backed cache. loadThumbnail is the entry point and hands requests to loadImage
 * with a ThumbnailLoadCallback.
 */
package com.jalralin.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalralin.baseutils.cache.ImageCache;
import com.jalralin.baseutils.cache.ThumbnailWorker;
import com.jalralin.baseutils.util.FileUriUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.MediaClip;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;

public final class VideoThumbnailCache extends ThumbnailWorker
{
    private static VideoThumbnailCache sInstance;
    
    /**
     * The first caller's context is kept; later contexts are ignored.
     */
    public static VideoThumbnailCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoThumbnailCache(context);
        }
        return sInstance;
    }
    
    private VideoThumbnailCache(final Context context) {
        super(context);
        ImageCache.DiskCacheConfig diskCacheConfig;
        // Without external storage, the folder path comes from AppUtils.getCacheDir; otherwise the
        // config resolves the same folder name itself.
        if (!AppUtils.isExternalStorageAvailable(context)) {
            final String cacheDir = AppUtils.getCacheDir(context, ".videoThumbnailDiskCache");
            diskCacheConfig = new ImageCache.DiskCacheConfig(cacheDir);
        }
        else {
            diskCacheConfig = new ImageCache.DiskCacheConfig(context, ".videoThumbnailDiskCache");
        }
        // Disk caching is on, so thumbnails are stored beyond the memory cache.
        diskCacheConfig.enabled = true;
        diskCacheConfig.setCacheRatio(0.25f);
        this.addImageCache(diskCacheConfig);
    }
    
    private static Bitmap extractFrame(final String dataSource, final long timeUs, final int reqWidth, final int reqHeight) {
        final IjkThumbnailGrab ijkThumbnailGrab = new IjkThumbnailGrab();
        try {
            // Example: a 320 by 180 request passes 320 as the single size value.
            final int maxSize = Math.max(reqWidth, reqHeight);
            // A negative return from setDataSource is treated as failure and gives null; the
            // finally block still runs.
            if (ijkThumbnailGrab.setDataSource(dataSource) < 0) {
                return null;
            }
            return ijkThumbnailGrab.getFrameAtTime2(timeUs, maxSize, 1);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.error("ExtractVideoThumbnailWorker", "IjkThumbnailGrab extract thumbnail failed: exception", e);
            return null;
        } finally {
            // release runs on every path, including the early null return and the exception path.
            // An exception from release is only printed, so it does not replace the result.
            try {
                ijkThumbnailGrab.release();
            }
            catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
    
    @Override
    protected final Bitmap extractBitmap(final Object o, final int n, final int n2) {
        Bitmap extractFrame = null;
        // Any object that is not a MediaClip gets no thumbnail.
        if (!(o instanceof MediaClip)) {
            return extractFrame;
        }

        final MediaClip mediaClip = (MediaClip)o;
        // The clip's start time is used as the frame time, so the thumbnail shows the frame at
        // which the clip begins.
        extractFrame = extractFrame(FileUriUtils.toPath(mediaClip.getUri()), mediaClip.getStartTime(), n, n2);
        return extractFrame;
    }

    @Override
    protected final String getCacheKey(Object o) {
        if (o != null && o instanceof MediaClip && ((MediaClip)o).getUri() != null) {
            final MediaClip mediaClip = (MediaClip)o;
            // Example: a clip of /videos/a.mp4 starting at 2000000 gets the key
            // "/videos/a.mp4/2000000", so the same file at different start times is cached
            // separately.
            return FileUriUtils.toPath(mediaClip.getUri()) + "/" + mediaClip.getStartTime();
        }
        // Non-clip objects and clips without a URI fall back to the base worker's key.
        return super.getCacheKey(o);
    }
    
    public static void loadThumbnail(final Context context, final Object o, final int n, final int n2) {
        // Each call creates a new ThumbnailLoadCallback for that request.
        getInstance(context).loadImage(o, n, n2, new ThumbnailLoadCallback());
    }
}
