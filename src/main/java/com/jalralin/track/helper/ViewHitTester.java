/*
 * Returns the view holder of the child under an (x, y) point in the list's own coordinates, or
 * null when the list is null or nothing lies there.
 */
package com.jalralin.track.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Helper for finding items from RecyclerView
 */
public final class ViewHitTester {
    public static RecyclerView.ViewHolder findHolderAt(RecyclerView recyclerView, float x, float y) {
        if (recyclerView != null) {
            View itemView = recyclerView.findChildViewUnder(x, y);
            return itemView != null ? recyclerView.getChildViewHolder(itemView) : null;
        }
        return null;
    }
}
