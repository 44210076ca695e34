/*
 * Receives each loaded ThumbnailTask on the main thread and has it display itself using the
 * cache's ImageCache, skipping null values.
 */
package com.jalralin.instashot.widget;

import io.reactivex.functions.Consumer;

final class ThumbnailConsumer implements Consumer {
   final HorizontalClipsCache cache;

   ThumbnailConsumer(HorizontalClipsCache cache) {
      this.cache = cache;
   }

   @Override
   public final void accept(Object value) throws Exception {
      ThumbnailTask task = (ThumbnailTask)value;
      if(task != null) {
         task.display(this.cache.imageCache);
      }

   }
}
