package com.jalralin.baseutils.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import com.jalralin.baseutils.codec.hash.HashUtils;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap cache: a memory LRU cache sized as a share of the heap and, when enabled, a folder of PNG
 * files named by the MD5 of the key.
 */
public class ImageCache {
    private static final String TAG = "ImageCache";

    private final LruCache<String, BitmapDrawable> memoryCache;
    private final File diskCacheDir;
    private final Resources resources;

    private ImageCache(DiskCacheConfig config) {
        int maxSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() * config.cacheRatio);
        memoryCache = new LruCache<String, BitmapDrawable>(Math.max(1, maxSize)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                return bitmap != null && !bitmap.isRecycled() ? bitmap.getByteCount() : 1;
            }
        };
        diskCacheDir = config.enabled ? config.diskCacheDir : null;
        resources = config.resources;
        if (diskCacheDir != null && !diskCacheDir.exists() && !diskCacheDir.mkdirs()) {
            Logger.e(TAG, "create disk cache dir failed: " + diskCacheDir);
        }
    }

    public static ImageCache create(DiskCacheConfig config) {
        return new ImageCache(config);
    }

    public final BitmapDrawable getBitmapFromMemCache(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    /** From memory, else from the disk cache (and then kept in memory). */
    public final BitmapDrawable get(String key) {
        BitmapDrawable drawable = getBitmapFromMemCache(key);
        if (ImageUtils.isDrawableValid(drawable) || key == null || diskCacheDir == null) {
            return ImageUtils.isDrawableValid(drawable) ? drawable : null;
        }
        File file = new File(diskCacheDir, HashUtils.hash(key));
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (!ImageUtils.isBitmapValid(bitmap)) {
            return null;
        }
        drawable = new BitmapDrawable(resources, bitmap);
        memoryCache.put(key, drawable);
        return drawable;
    }

    public final void put(String key, BitmapDrawable drawable) {
        if (key == null || !ImageUtils.isDrawableValid(drawable)) {
            return;
        }
        memoryCache.put(key, drawable);
        if (diskCacheDir == null) {
            return;
        }
        File file = new File(diskCacheDir, HashUtils.hash(key));
        if (file.exists()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.e(TAG, "write disk cache failed: " + e.getMessage());
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.e(TAG, "close disk cache file failed: " + e.getMessage());
                }
            }
        }
    }

    /** Empties the memory cache and deletes the disk cache files. */
    public final void clearCache() {
        memoryCache.evictAll();
        File[] files = diskCacheDir != null ? diskCacheDir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Where and how much to cache: a cache folder, whether to use it, and the heap share for memory. */
    public static class DiskCacheConfig {
        final File diskCacheDir;
        final Resources resources;
        public boolean enabled = true;
        float cacheRatio = 0.1f;

        /** A folder of that name in the external cache dir, or in the internal one without it. */
        public DiskCacheConfig(Context context, String uniqueName) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
            diskCacheDir = new File(cacheDir, uniqueName);
            resources = context.getResources();
        }

        public DiskCacheConfig(String dir) {
            diskCacheDir = new File(dir);
            resources = null;
        }

        /** Share of the heap for the memory cache, from 0.01 to 0.8. */
        public void setCacheRatio(float ratio) {
            cacheRatio = Math.max(0.01f, Math.min(0.8f, ratio));
        }
    }

    /** The cache settings as ImageCache2 takes them; diskCacheEnabled is its name for enabled. */
    public static class CacheParams extends DiskCacheConfig {
        public boolean diskCacheEnabled = true;

        public CacheParams(Context context, String uniqueName) {
            super(context, uniqueName);
        }

        public CacheParams(String dir) {
            super(dir);
        }
    }
}
