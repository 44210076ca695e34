/*
 * Caches decoded sticker and emoji bitmaps in static maps keyed by URI string, together with the
 * decode options used for each. getEmojiBitmap returns a cached bitmap, or decodes one through
 * loadBitmap and caches it when valid. clearCache recycles every cached bitmap and empties both
 * maps.
 */
package com.jalralin.graphicproc.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.jalralin.baseutils.util.AssetBitmapUtils;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;

import java.util.Map;

public final class StickerBitmapCache {
    public final static ArrayMap<String, Bitmap> bitmapCache = new ArrayMap<>();
    public final static ArrayMap<String, BitmapFactory.Options> optionsCache = new ArrayMap<>();

    public static Bitmap getEmojiBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            bitmap = bitmapCache.get(uri.toString());
            // When no entry exists or the cached one fails isBitmapValid, the bitmap is decoded
            // again.
            if (!ImageUtils.isBitmapValid(bitmap)) {
                Logger.e("ItemStickerHelper", "Get Emoji Bitmap From Disk!");
                if (uri != null) {
                    BitmapFactory.Options temp = new BitmapFactory.Options();
                    temp.inSampleSize = 1;
                    bitmap = loadBitmap(context, temp, uri);
                    // The options are stored even when decoding fails; only a valid bitmap enters
                    // bitmapCache.
                    optionsCache.put(uri.toString(), temp);
                }
                if (ImageUtils.isBitmapValid(bitmap)) {
                    if (ImageUtils.isBitmapValid(bitmap)) {
                        if (uri != null) {
                            Logger.e("ItemStickerHelper", "Add Emoji Bitmap To Cache!");
                            bitmapCache.put(uri.toString(), bitmap);
                        }
                    }
                }

            }
        }


        return bitmap;
    }

    /**
     * Returns the inSampleSize of the options last stored for this URI, or 1 when none were stored
     * or the URI is null.
     */
    public static int getSampleSize(Uri uri) {
        if (uri != null && optionsCache.containsKey(uri.toString())) {
            return optionsCache.get(uri.toString()).inSampleSize;
        }
        return 1;
    }

    private static Bitmap loadBitmap(Context context, BitmapFactory.Options options, Uri uri) {
        Bitmap bm = null;
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            Logger.e("ItemStickerHelper", "loadBitmap failed: uri == null");
        } else if (uri != null && uri.toString().startsWith("file:///android_asset/")) {
            bm = AssetBitmapUtils.decodeAssetWithRetry(context, uri.toString().replaceAll("file:///android_asset/", ""), options, 2);
        } else {
            try {
                bm = ImageUtils.decodeBitmapWithRetry(context, uri, options, 1);
            } catch (OutOfMemoryError e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                System.gc();
                try {
                    bm = ImageUtils.decodeBitmapWithRetry(context, uri, options, 2);
                } catch (OutOfMemoryError e2) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
                }
            }
        }
        return bm;
    }

    /**
     * Bitmaps handed out earlier from the cache are recycled too, so callers must not draw them
     * afterwards.
     */
    public static void clearCache() {
        for (Map.Entry<String, Bitmap> entry : bitmapCache.entrySet()) {
            Bitmap value = entry.getValue();
            if (ImageUtils.isBitmapValid(value)) {
                value.recycle();
            }
        }
        bitmapCache.clear();
        optionsCache.clear();
        Logger.e("ItemStickerHelper", "Sticker Bitmap Cache destory");
    }
}
