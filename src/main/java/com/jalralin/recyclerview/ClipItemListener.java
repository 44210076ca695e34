package com.jalralin.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Callbacks of the draggable clip strip.
 */
public interface ClipItemListener {
    void onStartDrag(RecyclerView.ViewHolder holder);

    void onClipSelected(int position);

    void onItemDragged(int fromPosition, int toPosition);
}
