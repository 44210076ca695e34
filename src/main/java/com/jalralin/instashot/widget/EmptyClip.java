/*
 * Placeholder thumbnail that reports itself empty, returns a fixed path and a zero offset, and
 * ignores setPath while still returning itself for chaining.
 */
package com.jalralin.instashot.widget;

public final class EmptyClip extends ClipThumbnail {
   @Override
   public final ClipThumbnail setPath(String path) {
      return this;
   }

   @Override
   public final String getPath() {
      return "empty.clip.path";
   }

   @Override
   public final boolean isEmpty() {
      return true;
   }

   @Override
   public final float getOffset(float value, int index) {
      return 0.0F;
   }
}
