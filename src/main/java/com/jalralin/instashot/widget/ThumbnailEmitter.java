/*
 * Runs the thumbnail loop on the subscribing io thread: while the cache is running it takes queued
 * tasks, loads each with the helper and emits it. A load exception is printed, and the task is
 * still emitted for display.
 */
package com.jalralin.instashot.widget;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ThumbnailEmitter implements ObservableOnSubscribe<ThumbnailTask> {
   final HorizontalClipsCache cache;

   ThumbnailEmitter(HorizontalClipsCache cache) {
      this.cache = cache;
   }

   @Override
   public final void subscribe(ObservableEmitter<ThumbnailTask> emitter) throws Exception {
      while(this.cache.running) {
         ThumbnailTask task = this.cache.takeTask();
         if(task != null) {
            try {
               task.load(this.cache.helper);
            } catch (Exception e) {
               e.printStackTrace();
            }

            emitter.onNext(task);
         }
      }

   }
}
