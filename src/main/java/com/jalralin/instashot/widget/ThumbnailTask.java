/*
 * Holds everything needed to fetch one frame of a clip and later put it on an ImageView. load
 * fills the bitmap through HorizontalClipsHelper, then display caches it and sets it on the view
 * only if the view still belongs to the same frame.
 */
package com.jalralin.instashot.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalralin.baseutils.cache.ImageCache;
import com.jalralin.baseutils.util.ImageUtils;

/**
 * One queued frame of the thumbnail strip: loaded on the cache thread, shown on the main thread.
 */
final class ThumbnailTask {
    private final String path;
    private final int width;
    private final int height;
    private final long timestampUs;
    private final int rotation;
    private final float ratio;
    private final ImageView view;
    /**
     * Start of the clip's range in microseconds; the item's offset plus this value gives the frame
     * time that display checks.
     */
    private final long startTime;
    private Bitmap bitmap;

    ThumbnailTask(String path, int width, int height, long timestampUs, int rotation, float ratio, ImageView view, long startTime) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.timestampUs = timestampUs;
        this.rotation = rotation;
        this.ratio = ratio;
        this.view = view;
        this.startTime = startTime;
    }

    /**
     * Only stores the result; a null or unusable frame makes display do nothing.
     */
    final void load(HorizontalClipsHelper helper) {
        bitmap = helper.getFrameAtTime(path, timestampUs, ratio, rotation);
    }

    /**
     * Caches the frame under path/timestamp and shows it if the view still shows this frame.
     */
    final void display(ImageCache imageCache) {
        if (!ImageUtils.isBitmapValid(bitmap)) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        // Cached even when the view has moved on, so a later bind of the same frame can use it.
        imageCache.put(path + "/" + timestampUs, drawable);
        Object tag = view.getTag();
        if (tag instanceof ClipThumbnail) {
            ClipThumbnail item = (ClipThumbnail) tag;
            // The view may have been rebound to another item while the frame loaded; with
            // startTime 1000000 and offset 500000, the frame matches only if timestampUs is
            // 1500000.
            if (path.equals(item.getPath()) && item.getOffsetUs() + startTime == timestampUs) {
                view.setImageDrawable(drawable);
            }
        }
    }
}
