/*
 * Forwards a child's long click to ItemClickSupport's long-click callback and returns its result,
 * which tells Android whether the event was consumed. Returns false when no callback is set, so
 * normal handling goes on.
 */
package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final ItemClickSupport support;
    ItemLongClickListener(ItemClickSupport support) {
        this.support = support;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (support.onItemLongClickListener != null) {
            RecyclerView.ViewHolder holder = support.recyclerView.getChildViewHolder(v);
            holder.getAdapterPosition();
            return support.onItemLongClickListener.onItemLongClick();
        }
        return false;
    }
}
