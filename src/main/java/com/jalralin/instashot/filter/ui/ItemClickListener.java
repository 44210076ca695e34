/*
 * Forwards a child view's click to ItemClickSupport's callback with that child's adapter position.
 * That position is RecyclerView.NO_POSITION while adapter updates are pending.
 */
package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final ItemClickSupport support;
    ItemClickListener(ItemClickSupport support) {
        this.support = support;
    }

    @Override
    public final void onClick(View v) {
        if (support.onItemClickListener != null) {
            RecyclerView.ViewHolder holder = support.recyclerView.getChildViewHolder(v);
            support.onItemClickListener.onItemClick(support.recyclerView, holder.getAdapterPosition());
        }
    }
}
