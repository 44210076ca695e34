/*
 * Handles an error from the thumbnail stream by logging the throwable's message under the
 * HorizontalClipsCache tag and clearing the cache's loader, so a later cache miss subscribes a
 * fresh stream.
 */
package com.jalralin.instashot.widget;

import com.jalralin.baseutils.util.Logger;

import io.reactivex.functions.Consumer;

final class CacheErrorConsumer implements Consumer {
   final HorizontalClipsCache cache;
   final String path;

   CacheErrorConsumer(HorizontalClipsCache cache, String path) {
      this.cache = cache;
      this.path = path;
   }

   @Override
   public final void accept(Object value) throws Exception {
      Throwable throwable = (Throwable)value;
      Logger.e("HorizontalClipsCache", "getConsumerThrowable:" + throwable.getMessage());
      this.cache.loader = null;
   }
}
