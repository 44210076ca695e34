/*
 * Keeps an ImageWorker's decoded thumbnails in a memory LRU cache sized in bytes and, when the
 * disk cache is on, as PNG files in a cache folder. put writes to both layers; getFromMemory is
 * the fast lookup and getFromDisk the slower one. Each disk read bumps the file's modification
 * time, and trimDisk uses that order to delete the least recently used files until the folder fits
 * its byte limit.
 */
package com.jalralin.shotgallery.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmap cache of an ImageWorker: a memory LRU cache plus, when enabled, a folder of PNG files
 * trimmed to a size limit.
 */
public final class ImageCache {

    /**
     * Cache settings; call init() once the fields are set.
     */
    public static final class CacheParams {
        final Context context;
        final String uniqueName;
        public boolean diskCacheEnabled = true;
        public int memCacheSize;
        /**
         * 20 * 1024 * 1024 is 20,971,520 bytes; only trimDisk enforces it, so the folder can grow
         * past it between trims.
         */
        public long diskCacheSize = 20 * 1024 * 1024;
        File diskCacheDir;

        public CacheParams(Context context, String uniqueName) {
            this.context = context;
            this.uniqueName = uniqueName;
        }

        /**
         * Memory share is 1/8 of the heap; the disk folder is created only when the disk cache is on.
         */
        public void init() {
            // This overwrites any memCacheSize set earlier; a 256 MB heap limit gives 33,554,432
            // bytes.
            memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            if (diskCacheEnabled) {
                diskCacheDir = new File(AppUtils.getCacheDir(context, uniqueName));
            }
        }
    }

    private final CacheParams params;
    private final LruCache<String, Bitmap> memoryCache;

    ImageCache(CacheParams params) {
        // init runs here only when memCacheSize is unset, so params that have a size set by hand
        // but never ran init have no disk folder and skip the disk cache.
        if (params.memCacheSize <= 0) {
            params.init();
        }
        this.params = params;
        this.memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    Bitmap getFromMemory(String key) {
        Bitmap bitmap = memoryCache.get(key);
        return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
    }

    Bitmap getFromDisk(String key) {
        File file = diskFile(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        // Touching the file on each read makes lastModified a last-used time for trimDisk.
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    void put(String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        memoryCache.put(key, bitmap);
        File file = diskFile(key);
        // An existing file is left as it is, and a failed write deletes the partial file so that
        // later reads can't decode it.
        if (file != null && !file.exists()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                Logger.e("ImageCache", "write disk cache failed: " + e);
                file.delete();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    private File diskFile(String key) {
        if (!params.diskCacheEnabled || params.diskCacheDir == null) {
            return null;
        }
        // The file name is the key's hash in hex plus its length: "ab" hashes to 3105, which gives
        // "c21_2".
        return new File(params.diskCacheDir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    /**
     * Deletes the least recently used disk files until the folder is within its size limit.
     */
    void trimDisk() {
        if (!params.diskCacheEnabled || params.diskCacheDir == null) {
            return;
        }
        File[] files = params.diskCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // The oldest files go first: files of 8, 8 and 8 MB against the 20 MB limit lose only the
        // oldest, which leaves 16 MB.
        for (int i = 0; i < files.length && total > params.diskCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    void clearMemory() {
        memoryCache.evictAll();
    }
}
