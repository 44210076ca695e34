/*
 * Clears the cache's loader field when the thumbnail stream completes, so the next cache miss in
 * HorizontalClipsCache starts a new stream.
 */
package com.jalralin.instashot.widget;

import io.reactivex.functions.Action;

final class CacheCompleteAction implements Action {
   final String path;
   final HorizontalClipsCache cache;

   CacheCompleteAction(HorizontalClipsCache cache, String path) {
      this.cache = cache;
      this.path = path;
   }

   @Override
   public final void run() throws Exception {
      this.cache.loader = null;
   }
}
