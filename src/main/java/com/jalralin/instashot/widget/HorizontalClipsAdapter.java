/*
 * RecyclerView adapter that shows the timeline's ClipThumbnail list, one item per thumbnail, each
 * with an optional volume label and an image. setTimestamps replaces the list, and binding sizes
 * each item from the thumbnail's width, gap and height before handing the image view to the shared
 * helper. getWidthBefore and getClip map positions to distances or descriptors.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.track.ui.OffsetDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import videoeditor.videomaker.videostars.starvideos.R;

public final class HorizontalClipsAdapter extends RecyclerView.Adapter {
   private final String tag = "HorizontalClipsAdapter";
   private boolean loaded = false;
   private List<ClipThumbnail> clips;
   private Context context;
   private HorizontalClipsHelper helper;
   private OffsetDrawable volumeDrawable;

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      HorizontalClipsAdapter.ClipViewHolder clipHolder = (HorizontalClipsAdapter.ClipViewHolder)holder;
      ClipThumbnail clip = this.clips.get(position);
      ViewGroup.LayoutParams layoutParams;
      // Only thumbnails with a non-negative volume show the label, and those built with -1 hide
      // it; 0.75 displays as "75%", with the percentage truncated rather than rounded.
      if(clip.getVolume() >= 0.0F) {
         if(clipHolder.volumeView.getVisibility() != View.VISIBLE) {
            clipHolder.volumeView.setVisibility(View.VISIBLE);
         }

         clipHolder.volumeView.setText(String.format(Locale.ENGLISH, "%d", (int)(clip.getVolume() * 100.0F)) + "%");
         clipHolder.volumeView.setCompoundDrawablesWithIntrinsicBounds(this.volumeDrawable, null, null, null);
         layoutParams = clipHolder.volumeView.getLayoutParams();
         // The label spans the full item width, gap included.
         layoutParams.width = (int)clip.getWidth();
         clipHolder.volumeView.setLayoutParams(layoutParams);
      } else if(clipHolder.volumeView.getVisibility() != View.GONE) {
         clipHolder.volumeView.setVisibility(View.GONE);
      }

      layoutParams = clipHolder.thumbnailView.getLayoutParams();
      // Widths and heights are truncated to whole pixels. The gap stays empty after the frame.
      layoutParams.width = (int)(clip.getWidth() - clip.getGap());
      layoutParams.height = (int)clip.getHeight();
      ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = (int)clip.getGap();
      clipHolder.thumbnailView.setLayoutParams(layoutParams);
      // Hands the descriptor and the recycled image view to the helper, which fills the image.
      this.helper.extractThumbnail(clip, clipHolder.thumbnailView);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Every view type gets the same layout, so the types from getItemViewType only separate
      // RecyclerView's recycling pools.
      return new HorizontalClipsAdapter.ClipViewHolder(LayoutInflater.from(this.context).inflate(R.layout.clip_item_layout, parent, false));
   }

   public HorizontalClipsAdapter() {
      this.clips = new ArrayList<>();
      this.context = VideoStarApplication.getAppContext();
      this.helper = HorizontalClipsHelper.getInstance();
      // The volume icon is wrapped in an OffsetDrawable with 2 dp converted to pixels for the
      // current density.
      this.volumeDrawable = new OffsetDrawable(this.context.getResources().getDrawable(R.drawable.icon_video_volume), DimensionUtils.dpToPx(this.context, 2.0F));
   }

   @Override
   public final int getItemCount() {
      return this.clips != null?this.clips.size():0;
   }

   @Override
   public final int getItemViewType(int position) {
      return this.clips.get(position).getType();
   }

   public final void setTimestamps(List<ClipThumbnail> timestamps) {
      // A null list is logged and ignored, leaving the current items; otherwise the items are
      // copied into the adapter's own list and every row is rebound.
      if(timestamps == null) {
         Logger.e("HorizontalClipsAdapter", "setTimestamps failed: timestamps == null");
      } else {
         this.clips.clear();
         this.clips.addAll(timestamps);
         this.notifyDataSetChanged();
      }
   }

   public final float getWidthBefore(int position) {
      float width = 0.0F;

      // Sums the widths of the items before position, stopping at the end of the list: widths 50,
      // 50 and 30 give 100 for position 2, and any position past the end gives 130.
      for(int i = 0; i < position && i < this.clips.size(); ++i) {
         width += this.clips.get(i).getWidth();
      }

      return width;
   }

   public final ClipThumbnail getClip(int position) {
      // Out-of-range positions, negative ones included, return null instead of throwing.
      return position >= 0 && position < this.clips.size()?this.clips.get(position):null;
   }

   final class ClipViewHolder extends RecyclerView.ViewHolder {
      AppCompatTextView volumeView;
      AppCompatImageView thumbnailView;

      ClipViewHolder(View itemView) {
         super(itemView);
         this.volumeView = (AppCompatTextView)itemView.findViewById(R.id.volume_view);
         this.thumbnailView = (AppCompatImageView)itemView.findViewById(R.id.thumbnail_view);
      }
   }
}
