/*
 * Turns one MediaClip into the row of thumbnail descriptors shown on the horizontal timeline. The
 * constructor reads the clip's file path and the shared HorizontalClipsHelper, then calculate
 * copies the trim times and the helper-derived ratio, thumbnail count, width and height into
 * fields. getTimestampClips builds one ClipThumbnail per slot from those fields and pads the end
 * of every clip but the last in the row.
 */
package com.jalralin.instashot.widget;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class HorizontalClip {
   private final String tag = "HorizontalClip";
   private HorizontalClipsHelper helper;
   private MediaClip mediaClip;
   private String thumbsPath;
   private float scale;
   private float thumbnailCount;
   private float paddingStart;
   private float paddingEnd;
   private float offset;
   private float interval;
   private long startTime;
   private long endTime;
   private int clipIndex;

   public HorizontalClip(MediaClip mediaClip) {
      // Scale starts at 1 so it still has a value if calculate logs and skips.
      this.scale = 1.0F;
      this.mediaClip = mediaClip;
      this.thumbsPath = AppUtils.getFilePath(mediaClip.getUri());
      this.helper = HorizontalClipsHelper.getInstance();
      this.calculate();
   }

   /**
    * Public so it can be called again to refresh the fields from the clip's current values; with a
    * null clip or helper it only logs and keeps the previous fields.
    */
   public final void calculate() {
      if(this.mediaClip != null && this.helper != null) {
         this.paddingStart = this.helper.getLeftOffset();
         this.paddingEnd = this.helper.getRightOffset();
         this.startTime = this.mediaClip.getStartTime();
         this.endTime = this.mediaClip.getEndTime();
         this.clipIndex = this.mediaClip.getRotation();
         long duration = this.mediaClip.getDuration();
         this.scale = HorizontalClipsHelper.calcClipRatio(this.mediaClip);
         this.thumbnailCount = HorizontalClipsHelper.timeToThumbCount(duration);
         this.offset = HorizontalClipsHelper.durationToWidth(duration);
         this.interval = HorizontalClipsHelper.getThumbHeight();
      } else {
         Logger.e("HorizontalClip", "calcHorizontalClip failed: mMediaClip == null || mHorizontalClipsHelper == null");
      }
   }

   public final float getThumbnailCount() {
      return this.thumbnailCount;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   public final long getEndTime() {
      return this.endTime;
   }

   public final List<ClipThumbnail> getTimestampClips(int horizontalClipIndex, int clipCount) {
      ArrayList<ClipThumbnail> clips = new ArrayList<>();
      if(this.thumbnailCount <= 0.0F) {
         Logger.e("HorizontalClip", "getTimestampClips failed: thumbnail size <= 0");
      } else if(horizontalClipIndex != -1 && clipCount > 0) {
         // thumbnailCount is a float, so the loop runs up to its ceiling: 3.5 gives slots 0 to 3,
         // which is four thumbnails.
         for(int i = 0; i < this.thumbnailCount; ++i) {
            // Each timestamp comes from lerpClamped over the clip's start and end time for slot i
            // out of thumbnailCount.
            long timestamp = HorizontalClipsHelper.lerpClamped(this.startTime, this.endTime, i, this.thumbnailCount);
            float thumbOffset = HorizontalClipsHelper.calcThumbOffset(this.thumbnailCount, i);
            float height = HorizontalClipsHelper.getThumbHeight();
            // Timestamps are relative to the clip start. Only the first thumbnail carries the clip
            // volume; the rest use -1.
            clips.add((new ClipThumbnail()).setPath(this.thumbsPath).setClipIndex(horizontalClipIndex).setOffsetUs(timestamp - this.startTime).setRotation(this.clipIndex).setRatio(this.scale).setStyle(this.mediaClip.getScale()).setVolume(i == 0?this.mediaClip.getSpeed():-1.0F).setThumbOffset(thumbOffset).setHeight(height).setType(16));
         }

         // Every clip but the last one ends with the item padding
         if(clipCount > 1 && horizontalClipIndex < clipCount - 1) {
            int size = clips.size();
            float padding = HorizontalClipsHelper.getItemPadding();
            ClipThumbnail last;
            if(size > 0) {
               last = clips.get(size - 1);
            } else {
               last = null;
            }

            ClipThumbnail secondLast;
            if(size > 1) {
               secondLast = clips.get(size - 2);
            } else {
               secondLast = null;
            }

            // A lone item, or a last item at least padding wide, ends in a gap of the padding. A
            // narrower last item is all gap, and the item before it takes the remainder:
            // padding 20 and a last width of 8 give 12.
            if(last != null) {
               if(secondLast == null || last.getWidth() >= padding) {
                  last.setGap(padding);
               }

               // With a secondLast present the width test makes the two branches exclusive; with
               // no secondLast only the first branch can run.
               if(last.getWidth() < padding && secondLast != null) {
                  last.setGap(last.getWidth());
                  secondLast.setGap(padding - last.getWidth());
               }
            }
         }
      } else {
         Logger.e("HorizontalClip", "getTimestampClips failed: horizontalClipIndex == -1");
      }

      return clips;
   }
}
