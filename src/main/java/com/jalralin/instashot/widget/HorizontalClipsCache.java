/*
 * Loads timeline thumbnails through an ImageCache and a bounded request queue served by one
 * background stream. Cache hits go straight to the view; misses queue a ThumbnailTask and start a
 * stream if none is active. The stream's ThumbnailEmitter pulls tasks with takeTask on an io
 * thread, and ThumbnailConsumer displays them on the main thread. The queue is shared by both
 * threads under the lock, and release ends the loop.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalralin.baseutils.cache.ImageCache;
import com.jalralin.baseutils.util.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class HorizontalClipsCache {
   private final String tag = "HorizontalClipsCache";
   private Context context;
   private HorizontalClipsCache.CacheListener listener;
   private Lock lock;
   private Condition notEmpty;
   private List<ThumbnailTask> queue;
   boolean running = true;
   Observable<ThumbnailTask> loader;
   ImageCache imageCache;
   HorizontalClipsHelper helper;

   public HorizontalClipsCache(Context context, HorizontalClipsHelper helper) {
      this.context = context;
      this.helper = helper;
      ImageCache.DiskCacheConfig config = new ImageCache.DiskCacheConfig(context, "thumbs");
      config.enabled = false;
      config.setCacheRatio(0.5F);
      this.imageCache = ImageCache.create(config);
      this.queue = new LinkedList<>();
      this.lock = new ReentrantLock();
      this.notEmpty = this.lock.newCondition();
   }

   public final void loadThumbnail(String path, int width, int height, long startTime, long timestamp, int clipIndex, float clipRatio, ImageView view) {
      if(!TextUtils.isEmpty(path) && view != null) {
         // Cache keys combine only path and timestamp, so startTime and the sizes play no part:
         // "a.mp4" at 2000 gives "a.mp4/2000".
         String key = path + "/" + timestamp;
         BitmapDrawable drawable = this.imageCache.get(key);
         int cached;
         if(ImageUtils.isDrawableValid(drawable)) {
            drawable.getBitmap();
            view.setImageDrawable(drawable);
            cached = 1;
         } else {
            cached = 0;
         }

         if(cached == 0) {
            // Setting running again lets a newly started stream loop after an earlier release.
            this.running = true;
            ThumbnailTask task = new ThumbnailTask(path, width, height, timestamp, clipIndex, clipRatio, view, startTime);
            this.lock.lock();

            try {
               this.queue.add(task);
               this.notEmpty.signal();
               // The queue keeps at most 10 requests, so adding an 11th drops the oldest, and that
               // view does not get its frame from this request.
               if(this.queue.size() > 10) {
                  this.queue.remove(0);
               }
            } finally {
               this.lock.unlock();
            }

            // Only one stream is started while loader is set; its complete and error handlers
            // clear loader so the next miss starts another.
            if(this.loader == null) {
               this.loader = Observable.create(new ThumbnailEmitter(this));
               this.loader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThumbnailConsumer(this), new CacheErrorConsumer(this, path), new CacheCompleteAction(this, path));
               return;
            }
         }

      }
   }

   final ThumbnailTask takeTask() throws InterruptedException {
      ThumbnailTask task;
      this.lock.lock();

      try {
         if(this.queue.size() == 0) {
            // The wait is bounded at 500 ms so the emitter loop can recheck running instead of
            // blocking indefinitely.
            this.notEmpty.await(500L, TimeUnit.MILLISECONDS);
         }

         // When the queue backs up, serve the newest request first
         if(this.queue.size() <= 5) {
            if(this.queue.size() <= 0) {
               // Null means the wait ended with nothing queued.
               return null;
            }

            task = this.queue.remove(0);
         } else {
            // With 7 queued the seventh, newest task is taken, while with 5 or fewer the oldest
            // goes first.
            task = this.queue.remove(this.queue.size() - 1);
         }
      } finally {
         this.lock.unlock();
      }

      return task;
   }

   public final void release() {
      if(this.imageCache != null) {
         this.imageCache.clearCache();
      }

      this.lock.lock();

      try {
         this.queue.clear();
      } finally {
         this.lock.unlock();
      }

      // Clearing running ends the emitter loop after its current wait, within about 500 ms.
      this.running = false;
      this.loader = null;
      this.listener = null;
   }

   interface CacheListener {
   }
}
