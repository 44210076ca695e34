/*
 * Keeps the recent sticker list and a shared thumbnail cache in static state that is filled when
 * the class is first loaded. The static block sizes the cache from the device memory class and
 * copies the recent sticker URIs from preferences. getStickers turns those URIs into models and
 * drops file URIs whose file is no longer valid. loadBitmap serves thumbnails from the cache,
 * decoding and storing them on a miss. getItemSize gives the grid cell width for a panel mode.
 */
package com.jalralin.instashot.fragment.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.stickermodel.BaseStickerModel;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.BitmapCache;
import com.jalralin.utils.MediaFileFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StickerHandler {
    /**
     * Output of getStickers, cleared and refilled on each call, so every caller gets this same
     * list object.
     */
    private static final List<BaseStickerModel> stickerModels = new ArrayList<>();
    /**
     * Recent sticker URIs read once from preferences; getStickers removes the entries whose file
     * has gone.
     */
    private static final ArrayList<Uri> sourceUris = new ArrayList<>();

    private static BitmapCache bitmapCache;

    static {
        Context context = VideoStarApplication.getAppContext();

        if (bitmapCache == null) {
            int memClass =
                    ((ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE)))
                            .getMemoryClass();

            // The cache size is the memory class divided by 24, with a minimum of 1. For example,
            // a memory class of 192 gives 8, while anything under 24 gives 0 and is raised to 1.
            int memoryCacheSize = memClass / 24;
            if (memoryCacheSize <= 0) {
                memoryCacheSize = 1;
            }

            bitmapCache = new BitmapCache(memoryCacheSize);
        }

        sourceUris.addAll(AppPreferences.getRecentSticker(VideoStarApplication.getAppContext()));
    }

    public static List<BaseStickerModel> getStickers() {
        stickerModels.clear();

        Iterator<Uri> iterator = sourceUris.iterator();
        while (iterator.hasNext()) {
            Uri uri = iterator.next();
            // Only URIs that look like file paths are checked on disk; any other URI, including
            // null, goes straight to BaseStickerModel.fromUri.
            if (uri != null && AppUtils.isFilePath(uri.toString())) {
                if (MediaFileFactory.isValidFile(uri)) {
                    stickerModels.add(BaseStickerModel.fromUri(uri));
                } else {
                    // Removing through the iterator drops the stale URI from the shared list
                    // without a ConcurrentModificationException, so later calls do not check it
                    // again.
                    iterator.remove();
                }
            } else {
                stickerModels.add(BaseStickerModel.fromUri(uri));
            }
        }
        return stickerModels;
    }

    // item width for the grid of the given mode
    public static int getItemSize(int mode) {
        // Modes not listed below fall through and give 0.
        int itemSize = 0;
        if (mode == 1) {
            Context context = VideoStarApplication.getAppContext();
            // Mode 1 fits five cells across the screen after 4 dp of padding on each side, then
            // takes 10 dp off each side of a cell. On a 1080 px screen at density 3 that is (1080
            // - 24) / 5 - 60 = 151.
            int contentSpace = AppUtils.dpToPx(context, 4.0F) * 2;
            itemSize =
                    (AppUtils.getScreenWidth(context) - contentSpace) / 5
                            - AppUtils.dpToPx(context,
                            10.0F) * 2;
        } else if (mode == 2) {
            Context context = VideoStarApplication.getAppContext();
            // Modes 2 and 4 fit three cells after 32 dp of padding on each side. At 1080 px and
            // density 3 that is (1080 - 192) / 3 - 60 = 236.
            int contentSpace = AppUtils.dpToPx(context, 32.0F) * 2;
            itemSize =
                    (AppUtils.getScreenWidth(context) - contentSpace) / 3
                            - AppUtils.dpToPx(context,
                            10.0F) * 2;
        } else if (mode == 4) {
            Context context = VideoStarApplication.getAppContext();
            int contentSpace = AppUtils.dpToPx(context, 32.0F) * 2;
            itemSize =
                    (AppUtils.getScreenWidth(context) - contentSpace) / 3
                            - AppUtils.dpToPx(context,
                            10.0F) * 2;
        } else if (mode == 5
                || mode == 11
                || mode == 7
                || mode == 8
                || mode == 6
                || mode == 9) {
            // These modes take a quarter of the raw screen width, with no padding.
            itemSize = AppUtils.getScreenWidth(VideoStarApplication.getAppContext()) / 4;
        } else if (mode == 10) {
            itemSize = AppUtils.getScreenWidth(VideoStarApplication.getAppContext()) / 3;
        }

        return itemSize;
    }

    public static Bitmap loadBitmap(Uri uri, int size) {
        if (uri != null && size > 0) {
            // The cache key is the URI string. A cached bitmap that ImageUtils reports as not
            // valid is decoded again, the same as a miss.
            Bitmap bitmap = bitmapCache.getBitmap(uri.toString());
            if (!ImageUtils.isBitmapValid(bitmap)) {
                // size is used as both the target width and the target height; a failed decode is
                // logged, is not cached and returns null.
                bitmap = ImageUtils.decodeSampledBitmap(VideoStarApplication.getAppContext(), size, size, uri);
                if (bitmap == null) {
                    Log.e("StickerHandler", "Get sticker bitmap is null");
                } else {
                    bitmapCache.putBitmap(uri.toString(), bitmap);
                }
            }
            return bitmap;
        }

        // A null URI or a size that is not positive returns null without touching the cache.
        return null;
    }
}
