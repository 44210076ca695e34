/*
 * Handles drag-to-reorder in the gallery's selected list. The held row is dimmed to half opacity
 * and restored on release, and each step of the move is copied into the view's cartManager so the
 * stored clip order follows the list.
 */
package com.jalralin.shotgallery.ui;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

final class ItemDragForwarder implements OnItemDragListener {
    final GalleryVideoMultiSelectGroupView galleryView;

    ItemDragForwarder(GalleryVideoMultiSelectGroupView galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public final void onItemDragStart(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setAlpha(0.5F);
    }

    @Override
    public final void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        // Adapter positions count from the view's beginIndex, so both are shifted into cart
        // indices: with beginIndex 3, a move from 0 to 2 becomes moveClip(3, 5).
        this.galleryView.cartManager.moveClip(this.galleryView.beginIndex + from, this.galleryView.beginIndex + to);
    }

    @Override
    public final void onItemDragEnd(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setAlpha(1.0F);
    }
}
