/*
 * Loads bitmaps for ImageViews on a pool of three threads and hands them back on the main thread.
 * loadImage tries the memory cache first; on a miss it tags the view with a LoadTask and queues
 * it. The task waits while work is paused, then reads the disk cache, then calls the subclass's
 * loadBitmap, stores the result and posts it back. The view tag ties a view to its latest request:
 * a result is shown only if the view still carries that same task, so a recycled view never shows
 * an older request's bitmap.
 */
package com.jalralin.shotgallery.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.jalralin.baseutils.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Loads bitmaps into ImageViews off the UI thread. Subclasses decode in loadBitmap; results are
 * cached in the ImageCache and a recycled view only ever shows the bitmap it asked for last.
 */
public abstract class ImageWorker {
    private static final String TAG = "ImageWorker";

    protected Context mContext;
    private ImageCache imageCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds tasks not yet delivered, so that cancelTasks can reach them; every access is
     * synchronized on the set itself.
     */
    private final Set<LoadTask> tasks = new HashSet<>();
    private final Object pauseLock = new Object();
    private boolean pauseWork;

    protected ImageWorker(Context context) {
        mContext = context;
    }

    public final void addImageCache(ImageCache.CacheParams cacheParams) {
        imageCache = new ImageCache(cacheParams);
    }

    /**
     * Decodes the bitmap for data, at most about width x height; runs on a worker thread.
     */
    protected abstract Bitmap loadBitmap(Object data, int width, int height);

    protected String getCacheKey(Object data) {
        return String.valueOf(data);
    }

    public final void loadImage(Object data, ImageView imageView, int width, int height) {
        if (data == null || imageView == null) {
            return;
        }
        // Size is part of the key, so one file at 270x270 and at 56x56 is cached twice, for
        // example "/x/a.mp4@270x270".
        String key = getCacheKey(data) + "@" + width + "x" + height;
        Object current = imageView.getTag(R.id.image_worker_task);
        Bitmap cached = imageCache != null ? imageCache.getFromMemory(key) : null;
        if (cached != null) {
            // The pending task is cancelled and the tag cleared, so its late result can't
            // overwrite the cached bitmap.
            if (current instanceof LoadTask) {
                ((LoadTask) current).cancel();
            }
            imageView.setTag(R.id.image_worker_task, null);
            imageView.setImageBitmap(cached);
            return;
        }
        if (current instanceof LoadTask) {
            // The same request still in flight is left to finish instead of queuing a duplicate.
            if (((LoadTask) current).key.equals(key) && !((LoadTask) current).cancelled) {
                return;
            }
            ((LoadTask) current).cancel();
        }
        // Clears a recycled view's previous bitmap while the new one loads.
        imageView.setImageDrawable(null);
        LoadTask task = new LoadTask(data, key, width, height, imageView);
        // The tag is set before queuing so the delivery check on the main thread can match it.
        imageView.setTag(R.id.image_worker_task, task);
        synchronized (tasks) {
            tasks.add(task);
        }
        try {
            executor.execute(task);
        } catch (Exception e) {
            Logger.e(TAG, "loadImage rejected: " + e);
        }
    }

    /**
     * While paused, workers wait before decoding (e.g. while a list flings or a screen pauses).
     */
    public final void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                // Wakes the workers blocked in run so they go on decoding.
                pauseLock.notifyAll();
            }
        }
    }

    public final void cancelTasks() {
        synchronized (tasks) {
            for (LoadTask task : tasks) {
                task.cancel();
            }
            tasks.clear();
        }
    }

    public final void flushCache() {
        if (imageCache != null) {
            imageCache.trimDisk();
        }
    }

    /**
     * Stops the workers for good and trims the disk cache.
     */
    public final void closeCache() {
        // Cancelling first wakes paused workers, shutdownNow then interrupts them, and the disk
        // trim runs on the calling thread.
        cancelTasks();
        executor.shutdownNow();
        flushCache();
    }

    public final void clearMemory() {
        if (imageCache != null) {
            imageCache.clearMemory();
        }
    }

    private final class LoadTask implements Runnable {
        final Object data;
        final String key;
        final int width;
        final int height;
        final WeakReference<ImageView> viewRef;
        volatile boolean cancelled;

        LoadTask(Object data, String key, int width, int height, ImageView view) {
            this.data = data;
            this.key = key;
            this.width = width;
            this.height = height;
            this.viewRef = new WeakReference<>(view);
        }

        void cancel() {
            cancelled = true;
            // Wakes a paused worker so it sees cancelled and leaves the wait loop.
            synchronized (pauseLock) {
                pauseLock.notifyAll();
            }
        }

        @Override
        public void run() {
            synchronized (pauseLock) {
                while (pauseWork && !cancelled) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        // shutdownNow interrupts the workers, and the task then ends without
                        // posting anything.
                        return;
                    }
                }
            }
            Bitmap bitmap = null;
            if (!cancelled && imageCache != null) {
                bitmap = imageCache.getFromDisk(key);
            }
            // Cancellation is checked before the disk read and before the decode; a bitmap decoded
            // before a cancel is still cached.
            if (bitmap == null && !cancelled) {
                try {
                    bitmap = loadBitmap(data, width, height);
                } catch (Exception e) {
                    Logger.e(TAG, "loadBitmap failed: " + data + ", " + e);
                }
            }
            if (bitmap != null && imageCache != null) {
                imageCache.put(key, bitmap);
            }
            final Bitmap result = bitmap;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (tasks) {
                        tasks.remove(LoadTask.this);
                    }
                    ImageView view = viewRef.get();
                    // The bitmap is delivered only if the task isn't cancelled and the view is
                    // still alive and still tagged with this task; a null result just clears the
                    // tag and leaves the view blank.
                    if (!cancelled && view != null && view.getTag(R.id.image_worker_task) == LoadTask.this) {
                        view.setTag(R.id.image_worker_task, null);
                        if (result != null) {
                            view.setImageBitmap(result);
                        }
                    }
                }
            });
        }
    }
}
