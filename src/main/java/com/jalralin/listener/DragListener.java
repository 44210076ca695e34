package com.jalralin.listener;

/**
 * Adapter side of a drag-to-reorder list.
 */
public interface DragListener {
    void removeItem(int position);

    boolean moveItem(int fromPosition, int toPosition);

    void onItemSelected(int position);

    void onItemDragged(int fromPosition, int toPosition);
}
