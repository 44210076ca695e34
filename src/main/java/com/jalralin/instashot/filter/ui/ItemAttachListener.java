/*
 * Installs ItemClickSupport's shared click and long-click listeners on each child view as
 * RecyclerView attaches it, but only for callbacks set at that moment. A callback registered later
 * reaches only children attached afterwards.
 */
package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    final ItemClickSupport support;
    ItemAttachListener(ItemClickSupport support) {
        this.support = support;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        if (support.onItemClickListener != null) {
            view.setOnClickListener(support.clickListener);
        }
        if (support.onItemLongClickListener != null) {
            view.setOnLongClickListener(support.longClickListener);
        }
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {

    }

}
